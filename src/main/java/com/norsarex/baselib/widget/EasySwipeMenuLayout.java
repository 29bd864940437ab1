/*
 * Makes a row that reveals a right-hand menu on a left swipe. The first child fills the row, and
 * an optional second child is laid out just past its right edge, so scrolling the layout by up to
 * the menu's width slides the menu in. onInterceptTouchEvent takes over horizontal drags, and taps
 * on the content while the menu is open. onTouchEvent follows the finger and, on release, snaps
 * fully open or closed, recording the result in mState.
 */
package com.norsarex.baselib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑显示右侧菜单：第一个子 View 为内容，第二个为右侧菜单
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private boolean mCanLeftSwipe = true;
    private State mState = State.CLOSE;
    /**
     * Pixels a finger must travel before a drag can count as a swipe, taken from the system view
     * configuration.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Scroll offset at touch down, so a drag that begins with the menu open continues from the
     * open position.
     */
    private int mDownScrollX;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean getCanLeftSwipe() {
        return mCanLeftSwipe;
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The row's height comes only from the content; the menu is then measured at its own width
        // but forced to exactly that height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu sits outside the visible bounds, starting at x = width, until scrollX
            // brings it in.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                // 菜单打开时点内容区域：收起菜单
                if (mState == State.RIGHTOPEN && ev.getX() < getWidth() - getScrollX()) {
                    close();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A move counts as a swipe only past the touch slop and when more horizontal than
                // vertical; the parent is then barred from intercepting, so an enclosing list
                // cannot take the gesture.
                if (mCanLeftSwipe && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCanLeftSwipe) {
                    // Dragging left raises scrollX: starting closed with mDownX 500, a move to 380
                    // gives x = 0 - (380 - 500) = 120, clamped between 0 and the menu width.
                    int x = (int) (mDownScrollX - (ev.getX() - mDownX));
                    scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu snaps open when more than half of it shows; with a 200px menu, scrollX
                // 101 opens and 100 closes.
                if (getScrollX() > menuWidth() / 2) {
                    scrollTo(menuWidth(), 0);
                    mState = State.RIGHTOPEN;
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void close() {
        scrollTo(0, 0);
        mState = State.CLOSE;
    }
}
