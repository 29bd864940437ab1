/*
 * Shows the inviter's avatar, name and WeChat ID taken from the given User, with a close button
 * that dismisses the dialog. When the inviter has a WeChat ID, the ID text gets a copy icon on its
 * right, and tapping the text copies the ID to the clipboard. Otherwise a fixed message takes its
 * place and nothing is clickable.
 */
package com.norsarex.exinearn.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.norsarex.baselib.utils.ClipboardUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.db.entity.User

/**
 * @Description:  我的邀请人微信号弹窗
 */
class MyInviterWxDialog (context: Context, user: User) : Dialog(context){

    init {
        setContentView(R.layout.dialog_my_inviter)

        // 关闭
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener{
            dismiss()
        }

        val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
        val tvName = findViewById<TextView>(R.id.tv_name)
        val tvWechatId = findViewById<TextView>(R.id.tv_wechat_id)
        GlideUtil.loadImage(context, user.inviteAvatarUrl, ivAvatar, R.mipmap.ic_default_avatar)
        tvName.text = StringUtil.getString(user.inviterName)
        if (StringUtil.isNotEmpty(user.inviteWechatId)) {
            tvWechatId.text = context.getString(R.string.wechat_id_value, user.inviteWechatId)
            // 复制
            val copyIcon = context.resources.getDrawable(R.mipmap.icon_copy2)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // sized to its own minimum width and height.
            copyIcon.setBounds(0, 0, copyIcon.minimumWidth, copyIcon.minimumHeight)
            tvWechatId.setCompoundDrawables(null, null,  copyIcon, null)
            tvWechatId.setOnClickListener{
                ClipboardUtil.copy(context, user.inviteWechatId)
            }

        } else {
            tvWechatId.text = context.getString(R.string.your_inviter_no_wechat)
        }

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
