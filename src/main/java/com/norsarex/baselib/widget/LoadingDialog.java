/*
 * Keeps at most one loading dialog per Context in a static map. show creates, registers and
 * displays an untitled, transparent dialog that a tap outside cannot cancel, and dismiss removes
 * and closes it. The dismiss listener also removes the entry, so a dialog closed any other way
 * frees its slot for the next show.
 */
package com.norsarex.baselib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.norsarex.baselib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载对话框：每个 Context 最多一个
 */
public class LoadingDialog {
    private static final Map<Context, Dialog> DIALOGS = new HashMap<>();

    public static void show(Context context) {
        // A second show for the same Context is ignored while the first dialog is still
        // registered.
        if (context == null || DIALOGS.containsKey(context)) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(d -> DIALOGS.remove(context));
        DIALOGS.put(context, dialog);
        dialog.show();
    }

    public static void dismiss(Context context) {
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
