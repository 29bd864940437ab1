/*
 * An abstract callback pair that a tab layout calls with a tab's view and its index.
 */
package com.norsarex.baselib.widget.tablayout;

import android.view.View;

/**
 * MyTabLayout 选中回调：先回调上一个 Tab（onPreTabSelected），再回调新选中的 Tab
 */
public abstract class MyTabSelectedListener {

    public abstract void onTabSelected(View currentTab, int position);

    public abstract void onPreTabSelected(View preTab, int prePosition);
}
