/*
 * Receives WeChat SDK callbacks: onCreate passes the launching intent to handleIntent, which calls
 * onReq or onResp. For a successful login reply, the authorization code goes to
 * CommonRepository.authWechat, and the server's answer is handled according to whether it returned
 * a user and on App.wxType. A cancelled, denied or failed login shows a toast and finishes; a
 * share reply just finishes. The pending request is held in compositeDisposable and disposed in
 * onDestroy.
 */
package com.norsarex.exinearn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsarex.baselib.base.BaseResponse;
import com.norsarex.baselib.core.StatusInfo;
import com.norsarex.baselib.network.observer.BaseObserver;
import com.norsarex.baselib.utils.EventBusUtil;
import com.norsarex.baselib.utils.LogUtil;
import com.norsarex.baselib.utils.SpUtil;
import com.norsarex.baselib.utils.StringUtil;
import com.norsarex.baselib.utils.ToastUtil;
import com.norsarex.baselib.widget.LoadingDialog;
import com.norsarex.exinearn.App;
import com.norsarex.exinearn.common.SpKey;
import com.norsarex.exinearn.source.CommonRepository;
import com.norsarex.exinearn.source.entity.response.LoginBean;
import com.norsarex.exinearn.source.event.CommonServiceEvent;
import com.norsarex.exinearn.source.event.UserDetailEvent;
import com.norsarex.exinearn.source.event.WechatEvent;
import com.norsarex.exinearn.ui.login.BindPhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description:   微信回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Compared with getType() in onResp to tell a login reply from a share reply.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    private IWXAPI api;
    private CommonRepository commonRepository = new CommonRepository();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            // Any exception from dispatching is only logged, and the activity is not finished in
            // that case.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     *
     * @param req 请求内容
     */
    @Override
    public void onReq(BaseReq req) {
        LogUtil.Companion.e("baseReq   " + req.toString());
        // Requests are only logged and shown as a toast; the activity is not finished.
        ToastUtil.show(this, "baseReq ===  " + req.toString());
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     *
     * @param baseResp 响应内容
     */
    @Override
    public void onResp(BaseResp baseResp) {

        LogUtil.Companion.e("baseResp   " + baseResp.errCode);

        // The two type checks are independent; a reply of any other type is ignored and the
        // activity stays open.
        if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
            //登录回调
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast relies on login replies being SendAuth.Resp; its code is the
                    // one-time value sent to the server.
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    LogUtil.Companion.e("baseResp   " + authResp.code);
                    // The activity stays open while the request runs; the observer finishes it.
                    loginWeChat(authResp.code);

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show(WXEntryActivity.this, "登录取消");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.show(WXEntryActivity.this, "登录被拒绝");
                    finish();
                    break;
                default:
                    ToastUtil.show(WXEntryActivity.this, "登录失败");
                    finish();
                    break;
            }
        }
        if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
            //分享回调
            finish();
        }
    }


    /**
     * 微信登录
     *
     * @param code 微信授权码
     */
    private void loginWeChat(String code) {
        BaseObserver<BaseResponse<LoginBean>> observer = new BaseObserver<BaseResponse<LoginBean>>() {
            @Override
            public void onRequestStart() {
                // The loading dialog is tied to this activity, shown when the request starts and
                // dismissed when it ends.
                LoadingDialog.show(WXEntryActivity.this);

            }

            @Override
            public void onRequestEnd() {
                LoadingDialog.dismiss(WXEntryActivity.this);
            }

            @Override
            public void onSuccessful(BaseResponse<LoginBean> loginBeanResponse) {

                if (loginBeanResponse.getData() != null) {
                    LogUtil.Companion.e("wxType  " + App.Companion.getWxType());

                    // A returned user means this WeChat account already belongs to an app account.
                    if (loginBeanResponse.getData().getUser() != null) {
                        // wxType 0 logs that user in; any other value only shows that the WeChat
                        // account is bound to another account.
                        if (App.Companion.getWxType() == 0) {

                            // "user_token" joins type and token with two spaces, such as "Bearer
                            // abc". The expiry is stored twice: minus 300 seconds under
                            // user_token_expiresat (1000 becomes 700), and unchanged under
                            // TOKEN_EXPIRESAT, which WebViewUtils.write later puts into app pages.
                            SpUtil.get().putString("user_token", loginBeanResponse.getData().getTokenType() + "  " + loginBeanResponse.getData().getToken());
                            SpUtil.get().putInt("user_token_expiresat", loginBeanResponse.getData().getExpiresAt() - 5 * 60);
                            SpUtil.get().putString(SpKey.INSTANCE.getTOKEN(), loginBeanResponse.getData().getToken());
                            SpUtil.get().putString(SpKey.INSTANCE.getTOKEN_TYPE(), loginBeanResponse.getData().getTokenType());
                            SpUtil.get().putInt(SpKey.INSTANCE.getTOKEN_EXPIRESAT(), loginBeanResponse.getData().getExpiresAt());

                            // The events are posted after the token is stored, so subscribers can
                            // read the new values.
                            EventBusUtil.post(new UserDetailEvent());

                            EventBusUtil.post(new CommonServiceEvent());
                        } else {

                            ToastUtil.show(WXEntryActivity.this, "该微信号已绑定其他账号");
                        }


                    } else {
                        // With no user but a WeChat id, wxType 0 opens phone binding with that id,
                        // and any other value posts a WechatEvent carrying it; an empty id leads
                        // to nothing beyond finishing.
                        if(StringUtil.isNotEmpty(loginBeanResponse.getData().getWechatId())){
                            if(App.Companion.getWxType()== 0){
                                ToastUtil.show(WXEntryActivity.this, "微信登录成功");
                                startActivity(new Intent(WXEntryActivity.this, BindPhoneActivity.class).putExtra("wechatId",loginBeanResponse.getData().getWechatId()));


                            }else {

                                EventBusUtil.post(new WechatEvent(true, loginBeanResponse.getData().getWechatId()));

                            }

                        }
                    }
                }

                // Reached for every successful response, including one with null data, so the
                // activity always closes.
                finish();

            }

            @Override
            public void onFailure(StatusInfo statusInfo) {
                // The server message is shown as a toast before closing.
                ToastUtil.show(WXEntryActivity.this, StringUtil.getString(statusInfo.getMessage()));
                finish();
            }
        };


        // The request runs on the io scheduler and its results are delivered on the main thread,
        // where the dialogs and toasts are used.
        commonRepository.authWechat(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);


        compositeDisposable.add(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the observer stops callbacks for a request still pending when the activity is
        // destroyed.
        compositeDisposable.dispose();
    }

}
