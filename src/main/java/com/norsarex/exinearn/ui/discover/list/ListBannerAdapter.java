/*
 * Feeds a list of DiscoverListBannerBean items to a banner view: each holder inflates item_banner,
 * and binding loads the item's image into it and routes taps to the listener given at
 * construction.
 */
package com.norsarex.exinearn.ui.discover.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarex.baselib.utils.GlideUtil;
import com.norsarex.exinearn.R;
import com.norsarex.exinearn.source.entity.response.DiscoverListBannerBean;
import com.norsarex.exinearn.utils.AppUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ListBannerAdapter extends BannerAdapter<DiscoverListBannerBean, ListBannerAdapter.BannerViewHolder> {

    private Context context;
    private onItemClickListener onItemClickListener;

    public ListBannerAdapter(Context context, List<DiscoverListBannerBean> mDatas, onItemClickListener onItemClickListener) {
        super(mDatas);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot stays false because the recycler attaches item views itself; with true,
        // inflate would return the parent rather than the item view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, DiscoverListBannerBean data, int position, int size) {
        // The image is loaded only when the context is an Activity and AppUtils.isDestory returns
        // false for it; with any other Context no image is loaded, yet the click listener below is
        // still set.
        if (context instanceof Activity && !AppUtils.isDestory((Activity) context)) {
            GlideUtil.loadImage(context,data.getImage(),holder.imageView);
        }
        // Each rebind replaces the previous listener, so the data and position captured here match
        // the latest bind; a null listener makes taps do nothing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.click(data, position);
                }
            }
        });
    }

    interface onItemClickListener {
        void click(DiscoverListBannerBean bean, int position);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_banner);
        }
    }

}
