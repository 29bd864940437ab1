/*
 * Makes a horizontally scrolling tab bar linked to a ViewPager. attachToViewPager fills an inner
 * LinearLayout with one tab per title and routes tab clicks and page changes to setCurrentTab.
 * setCurrentTab restyles the old and new tabs, notifies the listener and scrolls the chosen tab
 * toward the center. setTabLayoutIds must be called before attaching, because tabs are built
 * during attachToViewPager.
 */
package com.norsarex.baselib.widget.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norsarex.baselib.R;
import com.norsarex.baselib.utils.DensityUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 可横向滚动的 Tab 栏，与 ViewPager 联动：点击 Tab 或翻页都会选中对应 Tab 并回调 MyTabSelectedListener。
 * Tab 默认是一个 TextView；setTabLayoutIds 可指定 Tab 布局，标题写入其中 id 为 tv_tab_title 的 TextView。
 */
public class MyTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabContainer;
    private MyTabSelectedListener mTabSelectedListener;
    private int mTabLayoutId;
    private int mCurrentTab = -1;

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the container to the bar's width when the tabs are narrower, and
        // the weight-1 tabs share the extra space.
        setFillViewport(true);
        mTabContainer = new LinearLayout(context);
        addView(mTabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MyTabSelectedListener getTabSelectedListener() {
        return mTabSelectedListener;
    }

    public void setTabSelectedListener(MyTabSelectedListener listener) {
        mTabSelectedListener = listener;
    }

    public void setTabLayoutIds(@LayoutRes int layoutId) {
        mTabLayoutId = layoutId;
    }

    public void attachToViewPager(ViewPager viewPager, String[] titles) {
        attachToViewPager(viewPager, Arrays.asList(titles));
    }

    public void attachToViewPager(ViewPager viewPager, List<String> titles) {
        mTabContainer.removeAllViews();
        // Resetting to -1 lets the first selection after re-attaching run, since setCurrentTab
        // ignores a position equal to the current one.
        mCurrentTab = -1;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            View tab = createTab(titles.get(i));
            tab.setOnClickListener(v -> setCurrentTab(position));
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            // No tab is selected yet, so even position 0 is drawn unselected until a page is
            // reported or a tab is clicked.
            updateTab(tab, false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    private View createTab(String title) {
        // A custom tab layout must contain a TextView with id tv_tab_title; updateTab looks the
        // title up by the same id.
        if (mTabLayoutId != 0) {
            View tab = LayoutInflater.from(getContext()).inflate(mTabLayoutId, mTabContainer, false);
            ((TextView) tab.findViewById(R.id.tv_tab_title)).setText(title);
            return tab;
        }
        TextView tab = new TextView(getContext());
        int padding = DensityUtil.dp2px(getContext(), 15);
        tab.setPadding(padding, 0, padding, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setText(title);
        return tab;
    }

    private void updateTab(View tab, boolean selected) {
        tab.setSelected(selected);
        // A default tab is itself the TextView, while inflated tabs are searched for tv_tab_title.
        TextView title = tab instanceof TextView ? (TextView) tab : tab.findViewById(R.id.tv_tab_title);
        title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_ff5a00 : R.color.color_black));
        title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int position) {
        // Out-of-range positions and the tab already selected are ignored, so listeners fire only
        // on a real change.
        if (position == mCurrentTab || position < 0 || position >= getTabCount()) return;
        int prePosition = mCurrentTab;
        mCurrentTab = position;
        if (prePosition >= 0) {
            View preTab = mTabContainer.getChildAt(prePosition);
            updateTab(preTab, false);
            if (mTabSelectedListener != null) mTabSelectedListener.onPreTabSelected(preTab, prePosition);
        }
        View tab = mTabContainer.getChildAt(position);
        updateTab(tab, true);
        if (mTabSelectedListener != null) mTabSelectedListener.onTabSelected(tab, position);
        // Posted so the scroll uses the tab's laid-out position; a 200px tab at left 600 in a
        // 1080px bar scrolls to 600 - 440 = 160, centering it.
        post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
    }

    public int getTabCount() {
        return mTabContainer.getChildCount();
    }

    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    /**
     * 各 Tab 按内容计算的总宽度（不含为铺满而拉伸的部分）
     */
    public int getTabWidth() {
        int width = 0;
        for (int i = 0; i < getTabCount(); i++) {
            View tab = mTabContainer.getChildAt(i);
            // Measuring each tab unconstrained gives its content width rather than its
            // weight-stretched width; requestLayout afterwards has the container measured normally
            // again.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width += tab.getMeasuredWidth();
        }
        mTabContainer.requestLayout();
        return width;
    }
}
