/*
 * Binds Discover banner entries to item_banner views for the youth banner library, loading each
 * entry's image through GlideUtil and passing taps to an optional listener. A null listener given
 * to the constructor makes taps do nothing.
 */
package com.norsarex.exinearn.ui.main.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarex.baselib.utils.GlideUtil;
import com.norsarex.exinearn.R;
import com.norsarex.exinearn.source.entity.response.DiscoverBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner adapter for the Discover tab, shaped like the list and shop banner adapters.
 */
public class ImageAdapter extends BannerAdapter<DiscoverBean.BannersBean, ImageAdapter.BannerViewHolder> {

    private Context context;
    private onItemClickListener onItemClickListener;

    /**
     * mDatas goes straight to the BannerAdapter constructor; this class keeps no reference of its
     * own to the list.
     */
    public ImageAdapter(Context context, List<DiscoverBean.BannersBean> mDatas, onItemClickListener onItemClickListener) {
        super(mDatas);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, DiscoverBean.BannersBean data, int position, int size) {
        GlideUtil.loadImage(context, data.getImage(), holder.imageView);
        // A new click listener is set on each bind, so a recycled holder always reports the data
        // and position from its latest bind.
        holder.imageView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.click(data, position);
            }
        });
    }

    /**
     * Package-private, so implementations must live in this package; the field above shares this
     * type's name, which Java resolves by context.
     */
    interface onItemClickListener {
        void click(DiscoverBean.BannersBean data, int position);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_banner);
        }
    }

}
