/*
 * Extension helpers that drive a shared title bar inside a QuickActivity: the back button with id
 * ib_back, the title view with id title and the right-hand text view with id tv_right. Each helper
 * looks its view up with findViewById on every call and does nothing when the current layout lacks
 * that view, so calls only take effect after the content view is set. The top-level functions that
 * take the activity as an argument forward to the extensions and pick an overload by whether a
 * listener was given.
 */
package com.norsarex.exinearn.common

import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.exinearn.R

fun <T : BaseViewModel> QuickActivity<T>.setBack() {
    // The handler only calls finish(), so it closes the activity without going through any
    // back-press handling the activity defines.
    findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
        finish()
    }
}
fun <T : BaseViewModel> QuickActivity<T>.setLongClickBack() {
    findViewById<ImageButton>(R.id.ib_back)?.setOnLongClickListener {
        finish()
        // Returning false reports the long press as not consumed, so the button may still deliver
        // its normal click when released.
        false
    }
}
/**
 * Replaces the default finish handler, so the caller's listener decides whether the activity
 * closes.
 */
fun <T : BaseViewModel> QuickActivity<T>.setBack(clickListener: View.OnClickListener) {
    findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener(clickListener)
}

fun <T : BaseViewModel> QuickActivity<T>.setActivityTitle(@StringRes resId: Int) {
    findViewById<TextView>(R.id.title)?.setText(resId)
}
fun <T : BaseViewModel> QuickActivity<T>.setActivityTitle(title: CharSequence) {
    findViewById<TextView>(R.id.title)?.setText(title)
}
fun <T : BaseViewModel> QuickActivity<T>.setRightText(@StringRes resId: Int, click: View.OnClickListener) {
    findViewById<TextView>(R.id.tv_right)?.apply {
        setText(resId)
        this.setOnClickListener(click)
    }
}
/**
 * The listener is nullable here, and passing null clears any listener set on tv_right earlier.
 */
fun <T : BaseViewModel> QuickActivity<T>.setRightText(title: CharSequence, click: View.OnClickListener?) {
    findViewById<TextView>(R.id.tv_right)?.apply {
        setText(title)
        this.setOnClickListener(click)
    }
}
fun <T : BaseViewModel> QuickActivity<T>.setRightText(
        @StringRes resId: Int,
        @DrawableRes drawableId: Int,
        click: View.OnClickListener
) {
    findViewById<TextView>(R.id.tv_right)?.apply {
        setText(resId)
        // Resources.getDrawable with a theme argument exists only from API 21, so API 20 and below
        // use the one-argument form; the other branch passes a null theme.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            // The icon goes in the left slot at its intrinsic size, and the top, right and bottom
            // drawables are cleared.
            this.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId), null, null, null)
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId, null), null, null, null)
        }
        this.setOnClickListener(click)
    }
}
fun <T : BaseViewModel> QuickActivity<T>.setRightText(
        title: CharSequence,
        @DrawableRes drawableId: Int,
        click: View.OnClickListener
) {
    findViewById<TextView>(R.id.tv_right)?.apply {
        setText(title)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            this.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId), null, null, null)
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId, null), null, null, null)
        }
        this.setOnClickListener(click)
    }
}
fun <T : BaseViewModel> QuickActivity<T>.setRightText(
        @StringRes resId: Int,
        @DrawableRes drawableId: Int
) {
    findViewById<TextView>(R.id.tv_right)?.apply {
        setText(resId)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            this.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId), null, null, null)
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(drawableId, null), null, null, null)
        }
    }
}
fun <T : BaseViewModel> QuickActivity<T>.setRightTextColor(@ColorInt color: Int) {
    findViewById<TextView>(R.id.tv_right)?.apply {
        // Inside apply, this is the TextView, so the qualified this passes the activity as the
        // context; the color goes through ColorUtil.getColor before it is applied.
        setTextColor(ColorUtil.getColor(this@setRightTextColor, color))
    }
}

/*
 * The same helpers called with the activity as the first argument, as most screens call them. An
 * extension compiles to the same JVM signature, hence the JVM names.
 */
@JvmName("setBackOf")
fun setBack(activity: QuickActivity<*>, onClickListener: View.OnClickListener? = null) {
    // A null listener falls back to the finish handler; otherwise the caller's listener replaces
    // it.
    if (onClickListener == null) activity.setBack() else activity.setBack(onClickListener)
}
@JvmName("setLongClickBackOf")
fun setLongClickBack(activity: QuickActivity<*>) {
    activity.setLongClickBack()
}
@JvmName("setActivityTitleOf")
fun setActivityTitle(activity: QuickActivity<*>, @StringRes resId: Int) {
    activity.setActivityTitle(resId)
}
@JvmName("setActivityTitleOf")
fun setActivityTitle(activity: QuickActivity<*>, title: CharSequence?) {
    // A null title becomes an empty string, which blanks the title view and selects the
    // CharSequence extension.
    activity.setActivityTitle(title ?: "")
}
@JvmName("setRightTextOf")
fun setRightText(activity: QuickActivity<*>, @StringRes resId: Int, onClickListener: View.OnClickListener) {
    activity.setRightText(resId, onClickListener)
}
/**
 * Without a listener the click listener set before stays in place.
 */
@JvmName("setRightTextOf")
fun setRightText(
        activity: QuickActivity<*>,
        @StringRes resId: Int,
        @DrawableRes drawableId: Int,
        onClickListener: View.OnClickListener? = null
) {
    if (onClickListener == null) activity.setRightText(resId, drawableId) else activity.setRightText(resId, drawableId, onClickListener)
}
@JvmName("setRightTextOf")
fun setRightText(
        activity: QuickActivity<*>,
        title: CharSequence,
        @DrawableRes drawableId: Int,
        onClickListener: View.OnClickListener
) {
    activity.setRightText(title, drawableId, onClickListener)
}
