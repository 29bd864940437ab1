// Stand-in for Umeng's Huawei push channel (not served here): there is no Huawei push service, so registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
