/*
 * Builds a settings row in code from four parts. These are a left text with an optional icon, a
 * center text taking the remaining width, a right column with a small orange note above gray text,
 * and a trailing icon. The constructor creates these views, then applies the XML attributes
 * through the same chainable setters that callers use later. So the hide-when-empty rules for the
 * note and icon behave the same from XML and from code.
 */
package com.norsarex.baselib.widget.supe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.norsarex.baselib.R;
import com.norsarex.baselib.utils.DensityUtil;
import com.norsarex.baselib.utils.StringUtil;

/**
 * 设置项一行：左侧文字（可带图标）、居中文字、右侧文字（上方可有小字）和右侧图标。
 * 布局属性：sLeftText、sLeftIcon、sCenterText、sRightText、sRightIcon
 */
public class SuperTextView extends LinearLayout {
    private final TextView mLeftTv;
    private final TextView mCenterTv;
    private final TextView mRightTopTv;
    private final TextView mRightTv;
    private final ImageView mRightIv;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are in sp, and colors are hex strings parsed inside createText.
        mLeftTv = createText(context, 15, "#2C2C2C");
        mCenterTv = createText(context, 14, "#2C2C2C");
        mCenterTv.setGravity(Gravity.CENTER);
        mRightTopTv = createText(context, 11, "#FF5A00");
        mRightTv = createText(context, 14, "#B1B1B1");
        mRightIv = new ImageView(context);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        // End gravity right-aligns both stacked texts within the column.
        right.setGravity(Gravity.END);
        right.addView(mRightTopTv);
        right.addView(mRightTv);

        addView(mLeftTv);
        // Width 0 with weight 1 lets the center text absorb free space, pushing the right column
        // and icon to the row's end.
        addView(mCenterTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(right);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = DensityUtil.dp2px(context, 4);
        addView(mRightIv, iconParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        setLeftString(a.getString(R.styleable.SuperTextView_sLeftText));
        Drawable leftIcon = a.getDrawable(R.styleable.SuperTextView_sLeftIcon);
        if (leftIcon != null) {
            mLeftTv.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
            mLeftTv.setCompoundDrawablePadding(DensityUtil.dp2px(context, 10));
        }
        setCenterString(a.getString(R.styleable.SuperTextView_sCenterText));
        setRightString(a.getString(R.styleable.SuperTextView_sRightText));
        // Starts the note hidden, since setRightTopString sets GONE whenever StringUtil.isEmpty
        // reports the text empty.
        setRightTopString(null);
        // A missing attribute yields a null drawable, which hides the icon.
        setRightIcon(a.getDrawable(R.styleable.SuperTextView_sRightIcon));
        a.recycle();
    }

    private TextView createText(Context context, int sizeSp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    public SuperTextView setLeftString(CharSequence text) {
        mLeftTv.setText(text);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        mCenterTv.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        mRightTv.setText(text);
        return this;
    }

    /**
     * 右侧文字上方的小字，空则隐藏
     */
    public SuperTextView setRightTopString(String text) {
        mRightTopTv.setText(text);
        mRightTopTv.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SuperTextView setRightIcon(@DrawableRes int resId) {
        // Resolves the resource and hands the drawable to the other overload, which also updates
        // visibility.
        return setRightIcon(getContext().getResources().getDrawable(resId));
    }

    /**
     * null 隐藏右侧图标
     */
    public SuperTextView setRightIcon(Drawable drawable) {
        mRightIv.setImageDrawable(drawable);
        mRightIv.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SuperTextView setRightTvDrawableRight(Drawable drawable) {
        // The left, top and bottom compound drawables are set to null, leaving only the given
        // drawable on the right.
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public SuperTextView setCenterTvDrawableRight(Drawable drawable) {
        mCenterTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TextView getRightTextView() {
        return mRightTv;
    }
}
