/*
 * Makes a text view act as a countdown button. startTimer disables it, switches to the countdown
 * color and rewrites the text every second. When the timer finishes or reStart is called, it
 * re-enables itself and restores the saved text and color. The text and color shown before
 * counting are read from the view at construction; setters for them apply at once only while no
 * timer runs.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 倒计时按钮：startTimer 后不可点击，显示“textDowning(剩余秒数s)”，结束后恢复 textBefore
 */
public class CountDownTextView extends AppCompatTextView {
    /**
     * Countdown length in seconds; startTimer multiplies it by 1000 for the timer.
     */
    private long mLength = 60;
    private String mTextBefore;
    private String mTextDowning = "重新获取";
    private int mTextBeforeColor;
    private int mTextDowningColor;
    private CountDownTimer mTimer;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextBefore = getText().toString();
        mTextBeforeColor = getCurrentTextColor();
        mTextDowningColor = getCurrentTextColor();
    }

    /**
     * 倒计时秒数
     */
    public void setLenght(long length) {
        mLength = length;
    }

    public void setTextBefore(String text) {
        mTextBefore = text;
        if (mTimer == null) setText(text);
    }

    public void setTextDowning(String text) {
        mTextDowning = text;
    }

    public void setTextBeforeColor(@ColorRes int colorId) {
        mTextBeforeColor = ContextCompat.getColor(getContext(), colorId);
        if (mTimer == null) setTextColor(mTextBeforeColor);
    }

    public void setTextDowningColor(@ColorRes int colorId) {
        mTextDowningColor = ContextCompat.getColor(getContext(), colorId);
    }

    public void startTimer() {
        // Cancelling any running timer first keeps two timers from writing the text at once when
        // startTimer is called again.
        clearTimer();
        setEnabled(false);
        setTextColor(mTextDowningColor);
        mTimer = new CountDownTimer(mLength * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the remaining milliseconds up, so 59001 ms shows "60s" and any
                // positive remainder shows at least "1s".
                setText(mTextDowning + "(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // reStart also sets mTimer to null, so the before-text and before-color setters
                // apply immediately afterwards.
                reStart();
            }
        };
        mTimer.start();
    }

    /**
     * 停止计时
     */
    public void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 停止计时并恢复初始状态
     */
    public void reStart() {
        clearTimer();
        setEnabled(true);
        setText(mTextBefore);
        setTextColor(mTextBeforeColor);
    }
}
