/*
 * Builds share requests for QQ (a link, plain text or a local image) and for Weibo (text or a
 * bitmap), then hands them to each SDK. The QQ builders fill a Bundle with a share type and its
 * fields, and all go through shareToQQ, which creates a Tencent instance from the application
 * context on every call. The Weibo builders fill a WeiboMultiMessage, and all go through wbShare,
 * which first checks that the Weibo app is installed.
 */
package com.norsarex.exinearn.utils

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import com.norsarex.baselib.utils.ToastUtil
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.connect.share.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File

/**
 * Shares to QQ and Weibo through their SDKs. A QQ result comes back to the calling activity's
 * onActivityResult (Tencent.onActivityResultData); only a failure to start is shown here.
 */
object ShareUtil {

    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    /**
     * Only this builder accepts a null activity, and it then returns silently. Title, summary and
     * target URL may each be null and are put as they are.
     */
    fun qqShareUrl(activity: Activity?, url: String?, title: String?, summary: String?) {
        if (activity == null) return
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
        shareToQQ(activity, params)
    }

    fun qqShareText(activity: Activity, text: String?) {
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text)
        shareToQQ(activity, params)
    }

    /**
     * A null file shares nothing. The image is passed by absolute path, so it must already be on
     * local storage.
     */
    fun qqShareImage(activity: Activity, file: File?) {
        if (file == null) return
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.absolutePath)
        shareToQQ(activity, params)
    }

    private fun shareToQQ(activity: Activity, params: Bundle) {
        // Completion and cancellation are ignored. Only an error shows a toast, with the SDK's
        // message, which may be null.
        Tencent.createInstance(QQ_APP_ID, activity.applicationContext).shareToQQ(activity, params, object : IUiListener {
            override fun onComplete(response: Any?) {
            }

            override fun onError(error: UiError?) {
                ToastUtil.show(activity, error?.errorMessage)
            }

            override fun onCancel() {
            }
        })
    }

    fun wbShareText(activity: Activity, text: String?) {
        val message = WeiboMultiMessage()
        message.textObject = TextObject()
        message.textObject.text = text
        wbShare(activity, message)
    }

    fun wbShareImage(activity: Activity, bitmap: Bitmap?) {
        if (bitmap == null) return
        val message = WeiboMultiMessage()
        message.imageObject = ImageObject()
        message.imageObject.setImageObject(bitmap)
        wbShare(activity, message)
    }

    private fun wbShare(activity: Activity, message: WeiboMultiMessage) {
        // Without the Weibo app, a toast is shown and the message is dropped.
        if (!WbSdk.isWbInstall(activity)) {
            ToastUtil.show(activity, "未安装微博")
            return
        }
        val handler = WbShareHandler(activity)
        // registerApp is called on a new handler before every shareMessage.
        handler.registerApp()
        handler.shareMessage(message, false)
    }
}
