/*
 * Turns a laid-out view into a bitmap and stamps a QR bitmap onto one of two poster backgrounds.
 * Both poster functions go through drawQrCode, which draws onto the decoded background and returns
 * it.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import com.norsarex.exinearn.R

/**
 * 分享海报的图片处理：把界面截成图片，把二维码画到海报背景上
 */
object ImageUtil {

    /**
     * 按控件当前大小截图；控件还没有大小时返回 null
     */
    fun view2Bitmap(v: View): Bitmap? {
        if (v.width <= 0 || v.height <= 0) return null
        // ARGB_8888 keeps the alpha channel, so transparent parts of the view stay transparent in
        // the result.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 收益海报背景（1125x2436）底部居中画上二维码
     */
    fun drawEarnShare(context: Context, qrcode: Bitmap): Bitmap {
        return drawQrCode(context, R.mipmap.bg_share_earn, qrcode)
    }

    /**
     * 邀请排行海报背景（1125x2436）底部居中画上二维码
     */
    fun drawInviteShare(context: Context, qrcode: Bitmap): Bitmap {
        return drawQrCode(context, R.mipmap.bg_share_invite, qrcode)
    }

    private fun drawQrCode(context: Context, background: Int, qrcode: Bitmap): Bitmap {
        val options = BitmapFactory.Options()
        // 按原图像素取背景，二维码的位置按背景大小算
        options.inScaled = false
        // Otherwise decodeResource returns an immutable bitmap, and Canvas(bitmap) throws
        // IllegalStateException for one.
        options.inMutable = true
        val bitmap = BitmapFactory.decodeResource(context.resources, background, options)
        val canvas = Canvas(bitmap)
        // Centres the code across the width and sets its bottom edge at 92% of the height; on the
        // 1125x2436 background with a 300x300 code, x = 412.5 and y = 2241.12 - 300 = 1941.12.
        canvas.drawBitmap(qrcode, (bitmap.width - qrcode.width) / 2f, bitmap.height * 0.92f - qrcode.height, null)
        return bitmap
    }
}
