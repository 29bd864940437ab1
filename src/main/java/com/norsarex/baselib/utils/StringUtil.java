/*
 * Null-safe string helpers plus price formatting, Spannable building, HTML parsing, date and
 * duration formatting, and BigDecimal rounding. Several helpers route input through getString,
 * which maps null to an empty string, so they return text instead of throwing.
 */
package com.norsarex.baselib.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * null 返回 ""
     */
    public static String getString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * null 或空返回 def
     */
    public static String getString(Object obj, String def) {
        // Null and an empty toString both yield def: getString("", "-") gives "-", and
        // getString(5, "-") gives "5".
        return isEmpty(getString(obj)) ? def : obj.toString();
    }

    /**
     * null 或空返回 "-"
     */
    public static String getStringLine(Object obj) {
        return getString(obj, "-");
    }

    /**
     * null 或空返回 "0"
     */
    public static String getStringZero(Object obj) {
        return getString(obj, "0");
    }

    /**
     * 价格保留两位小数，非数字原样返回
     */
    public static String getPrice(String price) {
        try {
            // Rounds HALF_UP, so "3.145" gives "3.15"; a non-number throws NumberFormatException
            // and null throws NullPointerException, and both are caught below.
            return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return getString(price);
        }
    }

    /**
     * 价格文字：货币符号与小数部分用 sizeSp 字号显示
     */
    public static CharSequence formatPrice(String text, float sizeSp, Context context) {
        SpannableString span = new SpannableString(getString(text));
        int size = DensityUtil.sp2px(context, sizeSp);
        int start = 0;
        // Skips the leading non-digits, such as a currency sign. For "$12.50", start ends at 1, so
        // "$" and ".50" (from the dot at index 3) get the smaller size while "12" keeps the view's
        // size. Text with no digits is sized in full, and the dot search then finds nothing.
        while (start < span.length() && !Character.isDigit(span.charAt(start))) {
            start++;
        }
        if (start > 0) {
            span.setSpan(new AbsoluteSizeSpan(size), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = span.toString().indexOf('.', start);
        if (dot >= 0) {
            span.setSpan(new AbsoluteSizeSpan(size), dot, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString getSpan(CharSequence text, Object span, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static CharSequence getHtmlText(Context context, @StringRes int resId) {
        return getHtmlText(context, context.getString(resId));
    }

    public static CharSequence getHtmlText(Context context, String html) {
        // Legacy mode separates block elements such as paragraphs with two newlines.
        return HtmlCompat.fromHtml(getString(html), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String stampToDate(long time) {
        return stampToDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String stampToDate(long time, String pattern) {
        // The time is in milliseconds and is formatted in the default time zone and locale, with a
        // new formatter on each call.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 距今天数
     */
    public static String getDistanceTime(long time) {
        // Integer division drops partial days: a time 36 hours ago gives "1", and a future time
        // gives zero or a negative count.
        return String.valueOf((System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000L));
    }

    public static String getCurrentDate() {
        return stampToDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * 秒数转 mm:ss，满一小时为 HH:mm:ss
     */
    public static String secondToTime(int second) {
        // For example, 3725 gives 1 h, 2 min and 5 s, printed "01:02:05", and 125 gives "02:05";
        // hours are not capped at 24.
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
    }

    /**
     * 保留两位小数
     */
    public static String transDouble(Double value) {
        // valueOf uses the double's shortest decimal text, so 2.675 stays 2.675 and rounds to
        // "2.68"; a null Double throws when unboxed.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static double divide(double value, int divisor) {
        // Keeps eight decimal places, so 1 / 3 gives 0.33333333; a divisor of 0 throws
        // ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 8, RoundingMode.HALF_UP).doubleValue();
    }

    public static String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
