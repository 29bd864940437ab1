/*
 * Holds helpers for view visibility, click binding and reading or writing trimmed text, where the
 * visibility and click helpers skip null views. It also has a TextWatcher that strips disallowed
 * characters from an EditText as the user types.
 */
package com.norsarex.baselib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 控件工具
 */
public class WidgetUtil {

    /**
     * @param show true 显示，false 隐藏（GONE）
     */
    public static void setGone(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each view goes through setGone, so null entries in the varargs are skipped.
     */
    public static void setGones(boolean show, View... views) {
        for (View view : views) {
            setGone(view, show);
        }
    }

    /**
     * @param show true 显示，false 不可见（INVISIBLE，仍占位）
     */
    public static void setVisible(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void bindViewClick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Unlike the visibility helpers these have no null check; leading and trailing whitespace is
     * removed, so "  ab " reads as "ab".
     */
    public static String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getTextView(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 设置内容并把光标移到末尾
     */
    public static void setEditText(EditText editText, String text) {
        editText.setText(StringUtil.getString(text));
        // The selection is taken from the text actually stored, so the cursor lands after its last
        // character.
        editText.setSelection(editText.getText().length());
    }

    public static void setTextView(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * 输入过滤：只保留字母、数字、下划线和减号（微信号）
     */
    public static class StringWatcher implements TextWatcher {
        private final EditText editText;

        /**
         * The watcher registers itself here, so constructing one is all that is needed to attach
         * the filter.
         */
        public StringWatcher(EditText editText) {
            this.editText = editText;
            editText.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Every character other than a letter, digit, underscore or hyphen is removed; for "ab
            // c#1" the result is "abc1".
            String filtered = text.replaceAll("[^A-Za-z0-9_-]", "");
            // setText fires afterTextChanged again, but that pass finds nothing to remove, so this
            // equality check ends the recursion.
            if (!filtered.equals(text)) {
                editText.setText(filtered);
                editText.setSelection(filtered.length());
            }
        }
    }
}
