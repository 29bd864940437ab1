/*
 * Binds one list to a RecyclerView with a single item layout: onCreateViewHolder inflates
 * mLayoutId into a BaseViewHolder, and onBindViewHolder passes each item to the subclass's
 * convert, then wires a row click to the optional OnItemClickListener. The list is kept by
 * reference, so changes to it appear only after the usual notify calls. getItemCount treats a null
 * list as empty.
 */
package com.norsarex.baselib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarex.baselib.listener.OnItemClickListener;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器，子类在 convert 中绑定数据
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final List<T> mList;
    private final int mLayoutId;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    protected abstract void convert(Context context, BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final T item = mList.get(position);
        convert(mContext, holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so a listener set after rows are bound
                // still receives clicks.
                if (mOnItemClickListener != null) {
                    // The position is read when the row is clicked, not captured at bind time, so
                    // it matches the row after inserts or moves.
                    int pos = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(pos, mList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
