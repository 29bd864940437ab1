/*
 * Wraps a URL, text or bitmap in a WeChat media message and sends it through send, which stamps a
 * transaction id and the target scene. Nothing is sent when App.wxApi is null.
 */
package com.norsarex.exinearn.utils

import android.graphics.Bitmap
import com.norsarex.exinearn.App
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * Shares to WeChat through App.wxApi. scene is SendMessageToWX.Req's: 0 a chat, 1 Moments.
 */
object WxShare {

    private const val THUMB_SIZE = 150

    fun shareUrl(url: String?, title: String?, description: String?, scene: Int) {
        val msg = WXMediaMessage(WXWebpageObject(url))
        msg.title = title
        msg.description = description
        send("webpage", msg, scene)
    }

    fun shareText(text: String?, scene: Int) {
        val msg = WXMediaMessage(WXTextObject(text))
        msg.description = text
        send("text", msg, scene)
    }

    fun shareImage(bitmap: Bitmap?, scene: Int) {
        if (bitmap == null) return
        // The thumbnail is 150 px wide, with its height kept to the bitmap's ratio and at least 1.
        // A 1080x1920 bitmap gives 150x266, since 150*1920/1080 is 266 in integer division.
        val msg = WXMediaMessage(WXImageObject(bitmap))
        // WeChat shows a small thumbnail beside the picture.
        msg.setThumbImage(
            Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, (THUMB_SIZE * bitmap.height / bitmap.width).coerceAtLeast(1), true)
        )
        send("img", msg, scene)
    }

    private fun send(type: String, msg: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        // The transaction is the type followed by the current millis, such as "img" and then the
        // timestamp, so requests differ by kind and time.
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        App.wxApi?.sendReq(req)
    }
}
