/*
 * One shared builder holding at most one Dialog at a time: setContentView or setContentViewFull
 * creates it, the setters then edit it in place, and show displays it. Setters called before any
 * dialog exists do nothing, and ids absent from the layout are skipped because findView returns
 * null. Because the instance is shared, any new setContentView dismisses and replaces the dialog
 * another caller was configuring.
 */
package com.norsarex.baselib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * 通用对话框：setContentView 新建对话框，其余设置作用于当前对话框；布局中没有的 id 忽略
 */
public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();
    /**
     * Stays set after dismiss, so later setters and show act on the same dialog again until create
     * replaces it.
     */
    private Dialog mDialog;

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public DialogUtil setContentView(Context context, @LayoutRes int layoutId) {
        return create(context, layoutId, false);
    }

    /**
     * 宽度铺满屏幕
     */
    public DialogUtil setContentViewFull(Context context, @LayoutRes int layoutId) {
        return create(context, layoutId, true);
    }

    private DialogUtil create(Context context, int layoutId, boolean full) {
        dismiss();
        mDialog = new Dialog(context);
        // The title feature must be requested before setContentView adds content, or the window
        // throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layoutId);
        Window window = mDialog.getWindow();
        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (full) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public DialogUtil setText(@IdRes int id, CharSequence text) {
        View view = findView(id);
        // A view that is missing or is not a TextView is left alone, so a wrong id changes
        // nothing.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public DialogUtil setText(@IdRes int id, @StringRes int resId) {
        if (mDialog != null) {
            // The string is resolved with the dialog's own context.
            setText(id, mDialog.getContext().getString(resId));
        }
        return this;
    }

    /**
     * @param visible true 显示，false 隐藏（GONE）
     */
    public DialogUtil setVisibility(@IdRes int id, boolean visible) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DialogUtil setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public DialogUtil setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
        return this;
    }

    public DialogUtil setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private View findView(int id) {
        return mDialog == null ? null : mDialog.findViewById(id);
    }
}
