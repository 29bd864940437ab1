/*
 * Draws a RecyclerView divider. Every item except adapter position 0 gets a 1px top offset, and
 * onDraw fills that gap with a light gray rectangle between the list's left and right padding. The
 * Builder takes a context but carries no settings, so every built instance looks the same.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：相邻两项之间一条 1px 浅灰线
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    private SimpleItemDecoration(Builder builder) {
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        mHeight = 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, and neither does a view whose adapter position is NO_POSITION
        // (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                // The rectangle covers the offset reserved above the child, e.g. a child with top
                // 100 gets a line from y 99 to 100.
                c.drawRect(parent.getPaddingLeft(), child.getTop() - mHeight, parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
            }
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleItemDecoration build() {
            return new SimpleItemDecoration(this);
        }
    }
}
