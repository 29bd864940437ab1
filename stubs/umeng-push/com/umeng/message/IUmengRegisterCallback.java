// Stand-in for Umeng push's IUmengRegisterCallback (Umeng push is not served here): the registration result callback.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
