/*
 * Turns the child views of this row into tabs. On touch down the child under the finger is shown
 * pressed; on touch up that child becomes the only selected one and is reported to the listener.
 * Hit testing checks each child's bounds in index order. switchTab does the same selection and
 * callback from code.
 */
package com.norsarex.baselib.widget.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class BottomTab extends LinearLayout {

    public BottomTab(Context context) {
        super(context);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * While this is null, touches neither press, select nor report any tab.
     */
    private OnclickItemListener listener;

    public void setOnItemClickListener(OnclickItemListener listener) {
        this.listener = listener;
    }

    //控制Item被点击了之后的样子
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The pressed state set on ACTION_DOWN goes from every tab, wherever the finger lifts.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setPressed(false);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                int positon = getTouchPosition(event);
                if (positon != -1) {
                    updateClickStatus(positon);
                    listener.onItemClick(getChildAt(positon), positon);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                int positon = getTouchPosition(event);
                if (positon != -1) {
                    getChildAt(positon).setPressed(true);
                }
            }
        }
        // Always true, so this view keeps receiving the MOVE and UP events of a gesture after its
        // DOWN.
        return true;
    }

    /**
     * Selects exactly the child at positon and clears all others; a position outside
     * 0..childCount-1 leaves every child unselected.
     */
    public void updateClickStatus(int positon) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == positon) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    public interface OnclickItemListener {
        void onItemClick(View view, int position);
    }

    /**
     * 判断点击的位置在哪
     */
    private int getTouchPosition(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            float x = event.getX();
            float y = event.getY();

            View childAt = getChildAt(i);
            // Bounds are exclusive, so a touch on a child's edge pixel matches nothing; a child
            // from left 0 to right 120 matches x strictly between 0 and 120.
            if (x > childAt.getLeft() && x < childAt.getRight()) {
                if (y > childAt.getTop() && y < childAt.getBottom()) {
                    return i;
                }
            }
        }
        // -1 when the point lies in no child, such as padding, and callers then do nothing.
        return -1;
    }

    /**
     * Selection runs before the range check. With a listener set, a position at or beyond the
     * child count throws after all tabs are deselected.
     */
    public void switchTab(int position) {
        updateClickStatus(position);
        if (listener != null) {
            if (getChildCount() > position) {
                listener.onItemClick(getChildAt(position), position);
            } else {
                throw new IllegalArgumentException("positon超出跳转范围");
            }

        }
    }


}
