/*
 * Shows a full-width popup of share targets and forwards each tap to an OnShareClick listener
 * registered after construction. The constructor flags hide the Weibo and save entries, and hidden
 * entries get no listener. Building the popup dims the host activity window to half alpha, and the
 * dismiss listener restores full alpha, so the context must be an Activity.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.norsarex.exinearn.R

class ShowShareDialog(
        context: Context,
        showSave: Boolean,
        showWb: Boolean
) : PopupWindow(context) {
    /**
     * Null until setOnShareClick is called, so taps made before then do nothing.
     */
    private var onShareClick: OnShareClick? = null;

    fun setOnShareClick(onShareClick: OnShareClick) {
        this.onShareClick = onShareClick
    }


    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_share, null);

        view.findViewById<LinearLayout>(R.id.ll_wechat)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (onShareClick != null)
                            onShareClick?.onWeChatClick();
                    }
                });

        view.findViewById<LinearLayout>(R.id.ll_moments)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (onShareClick != null)
                            onShareClick?.onMomentsClick();
                    }

                })

        view.findViewById<LinearLayout>(R.id.ll_qq)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (onShareClick != null)
                            onShareClick?.onQQClick();
                    }

                });

        // With showWb false the Weibo entry is set to GONE and never gets a listener.
        val l_weibo = view.findViewById<LinearLayout>(R.id.ll_weibo)
        if (showWb) {
            l_weibo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (onShareClick != null)
                        onShareClick?.onWeiboClick();
                }

            });
        } else
            l_weibo.visibility = View.GONE


        val l_save = view.findViewById<LinearLayout>(R.id.ll_save);
        if (showSave) {
            // Made visible explicitly, so the layout's own default visibility for ll_save does not
            // matter.
            l_save.visibility = View.VISIBLE
            l_save.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (onShareClick != null)
                        onShareClick?.onSaveClick();
                }
            });

        } else
            l_save.visibility = View.GONE

        contentView = view

        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT

        isFocusable = true


        setBackgroundDrawable(null)

        animationStyle = R.style.dialog_animation

        // Dimming happens at construction, not at show time, so the window stays dimmed from here
        // until this popup is dismissed.
        darkenBackground(context, 0.5f)

        setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                darkenBackground(context, 1.0f)
            }
        })

    }


    /**
     * Casts the context to Activity, so any other context type throws ClassCastException. Alpha
     * 0.5 dims the whole window and 1.0 restores it, and both calls add the dim flag.
     */
    private fun darkenBackground(context: Context, bgAlpha: Float) {
        val activity = context as Activity?
        val lp = activity!!.window.attributes
        lp.alpha = bgAlpha
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }


    /**
     * One callback per share entry. onWeiboClick and onSaveClick can fire only when the matching
     * constructor flag was true.
     */
    interface OnShareClick {
        fun onWeiboClick();
        fun onWeChatClick();
        fun onMomentsClick();
        fun onSaveClick();
        fun onQQClick();

    }


}
