// Stand-in for StickyDecoration (com.gavin.com.library, not served here): a RecyclerView decoration that draws a
// header with the group name above the first item of each group, keeps the header of the top group stuck to the
// top of the list while it scrolls, and lets the next group's header push it up.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener mGroupListener;
    private final Paint mGroupPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGroupHeight = 120;
    private int mTextSideMargin = 10;

    private StickyDecoration(GroupListener groupListener) {
        mGroupListener = groupListener;
        mGroupPaint.setColor(0xFFEEEEEE);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextSize(50);
    }

    private boolean isFirstInGroup(int position) {
        String name = mGroupListener.getGroupName(position);
        return name != null && (position == 0 || !name.equals(mGroupListener.getGroupName(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position != RecyclerView.NO_POSITION && isFirstInGroup(position) ? mGroupHeight : 0;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            String name = mGroupListener.getGroupName(position);
            // The top row carries the header of its group (stuck to the top); other rows only when a group starts.
            if (name == null || (i != 0 && !isFirstInGroup(position))) continue;
            int bottom = Math.max(mGroupHeight, child.getTop());
            String next = position + 1 < state.getItemCount() ? mGroupListener.getGroupName(position + 1) : null;
            if (next != null && !next.equals(name) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            c.drawRect(left, bottom - mGroupHeight, right, bottom, mGroupPaint);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = bottom - mGroupHeight / 2f - (metrics.ascent + metrics.descent) / 2;
            c.drawText(name, left + mTextSideMargin, baseline, mTextPaint);
        }
    }

    public static class Builder {
        private final StickyDecoration mDecoration;

        private Builder(GroupListener groupListener) {
            mDecoration = new StickyDecoration(groupListener);
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int color) {
            mDecoration.mGroupPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            mDecoration.mGroupHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            mDecoration.mTextPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int size) {
            mDecoration.mTextPaint.setTextSize(size);
            return this;
        }

        public Builder setGroupTextStyle(Typeface typeface) {
            mDecoration.mTextPaint.setTypeface(typeface);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            mDecoration.mTextSideMargin = margin;
            return this;
        }

        public StickyDecoration build() {
            return mDecoration;
        }
    }
}
