/*
 * A wrapping row layout: children go left to right and start a new row when the running width
 * passes the available width. onMeasure pads and measures each child, counts rows and sets the
 * height. onLayout repeats the same row arithmetic on the final width to place each child. Row
 * offsets use the current child's height, so rows line up only when children share a height.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutomaticLineView extends ViewGroup {
    private static final int PADDING_HOR = 3;
    private static final int PADDING_VERTICAL = 3;
    private static final int TEXT_MARGIN = 10;
    private static final int SIDE_MARGIN = 8;

    public AutomaticLineView(Context context) {
        super(context);
    }

    public AutomaticLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutomaticLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int maxWidth = right - left;
        int lineWidth = SIDE_MARGIN;
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // lineWidth tracks the right edge plus a trailing gap. With maxWidth 100 and widths of
            // 50: the first child gives 8+60=68; the second gives 128, which is over 100, so it
            // wraps to 8+50=58 on row 2.
            lineWidth += childWidth + TEXT_MARGIN;

            // Wrap to the next row when the child no longer fits
            if (lineWidth > maxWidth) {
                // A wrapped child starts at SIDE_MARGIN, and lineWidth now marks its right edge.
                lineWidth = SIDE_MARGIN + childWidth;
                row++;
            }

            // With height 30 on row 2, bottom is 80 and top is 50.
            int offsetBottom = (childHeight + TEXT_MARGIN) * row;
            int offsetTop = offsetBottom - childHeight;
            if (i == 0) {
                // For the first child, lineWidth is 8 + w + 10, so it spans from SIDE_MARGIN (8) to 8
                // + w.
                child.layout(lineWidth - (childWidth + TEXT_MARGIN), offsetTop, lineWidth - TEXT_MARGIN, offsetBottom);
            } else {
                // Here lineWidth is this child's right edge, so the 10-pixel gap sits before it.
                child.layout(lineWidth - childWidth, offsetTop, lineWidth, offsetBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // onLayout wraps against right - left, which matches this reduced width when the parent
        // accepts the measured width below.
        maxWidth = maxWidth - 16;
        int lineWidth = SIDE_MARGIN;

        int childCount = getChildCount();
        int maxHeight = 0;
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // This runs on every measure pass and overwrites any padding set on the children.
            child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            // Size 0 with mode UNSPECIFIED lets each child take its own preferred size, so a child
            // wider than a row still overflows it.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            lineWidth += childWidth + TEXT_MARGIN;

            if (lineWidth > maxWidth) {
                row++;
                lineWidth = SIDE_MARGIN + childWidth;
            }
            // Only the last child's height and row decide the height; with no children it stays 0.
            maxHeight = (childHeight + TEXT_MARGIN) * row;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec) - 16;

        setMeasuredDimension(width, maxHeight);
    }

}
