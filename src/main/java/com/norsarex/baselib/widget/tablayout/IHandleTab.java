/*
 * Contract for attaching a sub-view onto the tab at an index.
 */
package com.norsarex.baselib.widget.tablayout;

import android.view.View;

public interface IHandleTab {

    /**
     * 将配置了name为tabName的子布局，addinto 对应tab上
     */
    void addTab(View subView, int tabIndex);

}
