/*
 * Loads a URL into an ImageView with Glide, optionally with a placeholder resource that also
 * serves as the error image, and optionally with rounded corners.
 */
package com.norsarex.baselib.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * @param radius 圆角，单位 dp
     */
    public static void loadImageWithRadius(Context context, String url, ImageView imageView, @DrawableRes int placeholder, int radius) {
        // CenterCrop runs first so the corners are rounded on the cropped image; the radius is
        // converted from dp to pixels for RoundedCorners.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(context, radius)))
                .into(imageView);
    }
}
