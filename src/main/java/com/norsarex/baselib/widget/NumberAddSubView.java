/*
 * Builds a quantity stepper from three text views in a row: minus, value, plus. The minus button
 * never lowers the value below 1, and the plus button has no upper bound. Both report the
 * resulting value to an optional listener.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarex.baselib.utils.DensityUtil;

/**
 * 数量加减：“-  数量  +”，最小为 1
 */
public class NumberAddSubView extends LinearLayout {
    private final TextView mTvValue;
    private int mValue = 1;
    private OnButtonClickListenter mListener;

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView btnSub = createText(context, "-");
        mTvValue = createText(context, String.valueOf(mValue));
        TextView btnAdd = createText(context, "+");
        addView(btnSub);
        addView(mTvValue);
        addView(btnAdd);
        btnSub.setOnClickListener(v -> {
            // At 1 the value stays put but the listener is still called with 1, so callers can
            // react to a press at the minimum.
            if (mValue > 1) {
                setValue(mValue - 1);
            }
            if (mListener != null) mListener.onButtonSubClick(v, mValue);
        });
        btnAdd.setOnClickListener(v -> {
            setValue(mValue + 1);
            if (mListener != null) mListener.onButtonAddClick(v, mValue);
        });
    }

    private TextView createText(Context context, String text) {
        TextView tv = new TextView(context);
        int padding = DensityUtil.dp2px(context, 8);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#2C2C2C"));
        tv.setText(text);
        return tv;
    }

    /**
     * No range check here, so setValue(0) shows 0, and a later minus press leaves it at 0 because
     * only values above 1 decrease.
     */
    public void setValue(int value) {
        mValue = value;
        mTvValue.setText(String.valueOf(value));
    }

    public void setOnButtonClickListenter(OnButtonClickListenter listener) {
        mListener = listener;
    }

    public interface OnButtonClickListenter {
        void onButtonAddClick(View view, int value);

        void onButtonSubClick(View view, int value);
    }
}
