package com.norsarex.baselib.widget.tablayout;

import android.graphics.drawable.Drawable;

public interface IMyTabDrawable{

    /**
     * 应该设置这个 Tab 的哪个Drawable
     * @param gravity 绑定位置
     */
    Drawable getDrawableByGravity(int gravity);

    /**
     * 获取要接受这个tab绑定的视图名字
     */
    String getTargetTabName();


}
