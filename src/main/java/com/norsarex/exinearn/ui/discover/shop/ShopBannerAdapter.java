/*
 * Adapts a list of ShopBannerBean items for a banner view: holders inflate item_banner, and each
 * bind loads the item's image and forwards taps to the listener passed in.
 */
package com.norsarex.exinearn.ui.discover.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarex.baselib.utils.GlideUtil;
import com.norsarex.exinearn.R;
import com.norsarex.exinearn.source.entity.response.ShopBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ShopBannerAdapter extends BannerAdapter<ShopBannerBean, ShopBannerAdapter.BannerViewHolder> {

    private Context context;
    private ShopBannerAdapter.onItemClickListener onItemClickListener;

    public ShopBannerAdapter(Context context, List<ShopBannerBean> mDatas, ShopBannerAdapter.onItemClickListener onItemClickListener) {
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
    public void onBindView(BannerViewHolder holder, ShopBannerBean data, int position, int size) {
        // Loads for any Context, with no Activity or lifecycle check before calling GlideUtil.
        GlideUtil.loadImage(context, data.getImage(), holder.imageView);
        // The lambda captures this bind's data and position and replaces any listener from an
        // earlier bind; when the listener is null, taps are ignored.
        holder.imageView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.click(data, position);
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to the
     * constructor.
     */
    interface onItemClickListener {
        void click(ShopBannerBean bean, int position);
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter; it looks up iv_banner
     * once per created view.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_banner);
        }
    }

}
