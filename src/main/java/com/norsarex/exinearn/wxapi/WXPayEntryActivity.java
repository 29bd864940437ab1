/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the intent to handleIntent, which
 * calls onResp. A successful payment posts PaySuccessEvent and finishes. Any other result shows a
 * dialog with the error text that can only be closed by its confirm button, which also finishes
 * the activity.
 */
package com.norsarex.exinearn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsarex.baselib.utils.DialogUtil;
import com.norsarex.baselib.utils.EventBusUtil;
import com.norsarex.baselib.utils.LogUtil;
import com.norsarex.baselib.utils.StringUtil;
import com.norsarex.exinearn.R;
import com.norsarex.exinearn.source.event.PaySuccessEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description:  微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.Companion.e("WXEntryActivity   onCreate");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest result, not the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.Companion.e("onPayFinish, errCode = " + resp.errCode + "  errString = " + resp.errStr);


        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                EventBusUtil.post(new PaySuccessEvent());
                finish();
                break;
            default:
                // When the SDK gives no error text, a user cancel shows "支付取消" and any other code
                // shows "失败".
                String errStr = resp.errStr;
                if (StringUtil.isEmpty(errStr)) {
                    errStr = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL?"支付取消":"失败";

                }
                // The left button and divider are hidden, and back or outside taps cannot close
                // the dialog, so the right button is the only way to dismiss it and close the
                // activity.
                DialogUtil.getInstance()
                        .setContentView(this, R.layout.dialog_common)
                        .setText(R.id.dialog_title, "提示")
                        .setText(R.id.content, errStr)
                        .setText(R.id.btn_right, R.string.sure)
                        .setVisibility(R.id.btn_left, false)
                        .setVisibility(R.id.line, false)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setOnClickListener(R.id.btn_right, view -> {
                            DialogUtil.getInstance().dismiss();
                            finish();

                        }).show();
                break;
        }


    }


}
