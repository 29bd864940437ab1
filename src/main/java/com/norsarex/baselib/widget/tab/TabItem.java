/*
 * A tab built from an inflated image-and-text layout and configured from XML attributes for image,
 * text, text size and two text colors. setSelected passes the state on to the image, whose
 * drawable can react to it. It also swaps the text between the default and selected colors. The
 * color setters only store values, which appear on the next setSelected call.
 */
package com.norsarex.baselib.widget.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarex.baselib.R;
import com.norsarex.baselib.utils.DensityUtil;

public class TabItem extends LinearLayout {

    private TextView tv;
    private ImageView iv;
    /**
     * Both colors start as color_black and change only through attributes or setters.
     */
    private int defaultColor=getResources().getColor(R.color.color_black);
    private int selectedColor= getResources().getColor(R.color.color_black);

    /**
     * This constructor skips init, so tv and iv stay null and the image, size and color updates
     * below do nothing.
     */
    public TabItem(Context context) {
        super(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Clearing the children first leaves the inflated layout as the only content. inflate
        // attaches it to this view, so findViewById can then reach tv_text and iv_image.
        removeAllViews();
        RelativeLayout.inflate(context, R.layout.layout_tab_item, this);

        tv=findViewById(R.id.tv_text);
        iv=findViewById(R.id.iv_image);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabItem);

        if (typedArray.hasValue(R.styleable.TabItem_tab_image)) {
            int resourceId = typedArray.getResourceId(R.styleable.TabItem_tab_image, R.mipmap.ic_close);
            iv.setImageResource(resourceId);
        }

        if(typedArray.hasValue(R.styleable.TabItem_tab_text)){
            String tabText = typedArray.getString(R.styleable.TabItem_tab_text);
            tv.setText(tabText);
        }
        if(typedArray.hasValue(R.styleable.TabItem_tab_textColor_default)){
            // hasValue already guarantees the attribute, so the black fallback goes unused. The
            // default color is shown at once, while the selected color waits for setSelected.
            defaultColor = typedArray.getColor(R.styleable.TabItem_tab_textColor_default, getResources().getColor(R.color.color_black));
            tv.setTextColor(defaultColor);
        }
        if(typedArray.hasValue(R.styleable.TabItem_tab_textColor_selected)){
            selectedColor = typedArray.getColor(R.styleable.TabItem_tab_textColor_selected, getResources().getColor(R.color.color_black));
        }
        if(typedArray.hasValue(R.styleable.TabItem_tab_textSize)){
            // getDimension returns pixels, but setTextSize reads its argument as sp, hence the
            // px2sp conversion.
            float textSize = typedArray.getDimension(R.styleable.TabItem_tab_textSize, 16);
            tv.setTextSize(DensityUtil.px2sp(getContext(), textSize));
        }
        // Once recycled, the TypedArray must not be read again.
        typedArray.recycle();
    }

    public void setImage(int imageResId){
        if(iv!=null){
            iv.setImageResource(imageResId);
        }
    }
    public void setImage(Drawable drawable){
        if(iv!=null){
            iv.setImageDrawable(drawable);
        }
    }




    /**
     * Stored only; the text keeps its current color until setSelected runs.
     */
    public void setDedaultTextColor(int dedaultTextColor){
        defaultColor=dedaultTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor){
        selectedColor =selectedTextColor;
    }

    /**
     * TextView reads this as sp, and it applies whether or not the tab is selected.
     */
    public void setSelectedTextSize(int textSize){
        if(tv!=null){
            tv.setTextSize(textSize);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(iv!=null){
            iv.setSelected(selected);
        }
        if(tv!=null){
            tv.setTextColor(selected?selectedColor: defaultColor);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }



}
