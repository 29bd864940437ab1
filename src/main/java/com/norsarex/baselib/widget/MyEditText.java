/*
 * Wraps a single-line, borderless EditText in a horizontal LinearLayout and copies hint, input
 * type, max length and text size from the XML attributes onto it. Callers reach the inner field
 * through getEditText or the trimmed content accessors.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.norsarex.baselib.R;
import com.norsarex.baselib.utils.StringUtil;

/**
 * 输入框：无边框的 EditText，读取 android:hint、android:inputType、android:maxLength、android:textSize
 */
public class MyEditText extends LinearLayout {
    private final EditText mEditText;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new AppCompatEditText(context);
        mEditText.setBackground(null);
        // the theme's padding stays without its background and would leave a low field too little height for the text
        mEditText.setPadding(mEditText.getPaddingLeft(), 0, mEditText.getPaddingRight(), 0);
        mEditText.setSingleLine();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        mEditText.setHint(a.getString(R.styleable.MyEditText_android_hint));
        // Input type and max length are set only when the attribute is present, leaving the
        // field's defaults otherwise; the hint is always set and becomes null when absent.
        if (a.hasValue(R.styleable.MyEditText_android_inputType)) {
            mEditText.setInputType(a.getInt(R.styleable.MyEditText_android_inputType, 0));
        }
        if (a.hasValue(R.styleable.MyEditText_android_maxLength)) {
            setLength(a.getInt(R.styleable.MyEditText_android_maxLength, 0));
        }
        if (a.hasValue(R.styleable.MyEditText_android_textSize)) {
            // getDimension already converts the XML unit to pixels, hence COMPLEX_UNIT_PX; 14sp at
            // font scale 1 and density 2 arrives as 28px.
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.MyEditText_android_textSize, 0));
        }
        a.recycle();
        // Width 0 with weight 1 gives the field whatever horizontal space other children leave.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getContent() {
        return mEditText.getText().toString().trim();
    }

    public void setContent(String content) {
        mEditText.setText(StringUtil.getString(content));
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 最大输入长度
     */
    public void setLength(int length) {
        // Replaces all existing input filters with this single length limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setHint(@StringRes int resId) {
        mEditText.setHint(resId);
    }
}
