/*
 * Builds a bottom-sheet dialog that lists strings, with a cancel control under the rows and no
 * title. The Builder constructor inflates the layout and wires the adapter, divider and click
 * handlers, so the setters work on a view that already exists. setData refills the single list the
 * adapter was created over and refreshes it. A row tap cancels the sheet and then reports the
 * position and text to the listener from setItemClickListener. show() hands the builder's fields
 * to a SimpleBottomSheetDialog and displays the sheet.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarex.baselib.R;
import com.norsarex.baselib.base.BaseAdapter;
import com.norsarex.baselib.base.BaseViewHolder;
import com.norsarex.baselib.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleBottomSheetDialog {
    private View contentView = null;
    private List<String> mDatas = new ArrayList<>();
    private BaseAdapter<String> mAdapter;
    private BottomSheetDialog mBottomSheetDialog;
    private Context mContext;
    private OnItemClickListener<String> mOnItemClickListener;
    private RecyclerView recy_dialog;

    private SimpleBottomSheetDialog(Builder builder) {
        contentView = builder.mContentView;
        mAdapter = builder.mAdapter;
        mBottomSheetDialog = builder.mBottomSheetDialog;
        mContext = builder.mContext;
        mOnItemClickListener = builder.mOnItemClickListener;
        recy_dialog = builder.recy_dialog;
        // The same list reference the adapter renders is shared here.
        mDatas = builder.mDatas;

    }


    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }


    public static class Builder {
        private View mContentView = null;
        /**
         * The adapter holds this instance, so it is only cleared and refilled in place and never
         * replaced.
         */
        private List<String> mDatas = new ArrayList<>();
        private BaseAdapter<String> mAdapter;
        private BottomSheetDialog mBottomSheetDialog;
        private Context mContext;
        private OnItemClickListener<String> mOnItemClickListener;
        private RecyclerView recy_dialog;

        public Builder(Context context) {
            init(context);
        }

        /**
         * The dialog is created before the handlers that cancel it, and the content view is
         * attached only after every listener is set.
         */
        private void init(Context context) {
            mContext = context;
            mBottomSheetDialog = new BottomSheetDialog(context);
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_dialog_base, null);
            recy_dialog = mContentView.findViewById(R.id.recy_dialog);
            // 初始化adapter
            mAdapter = new BaseAdapter<String>(mContext, mDatas, R.layout.item_bottom_dialog_base) {
                @Override
                protected void convert(Context context, BaseViewHolder holder, String item, int position) {
                    holder.setText(R.id.tv_name, item);
                }
            };
            mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(int position, String s) {
                    // The sheet is cancelled first, so it closes whether or not a listener is
                    // registered.
                    mBottomSheetDialog.cancel();
                    // This is looked up on each click, so setItemClickListener can be called after
                    // the data is set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, s);
                    }
                }

            });
            recy_dialog.setLayoutManager(new LinearLayoutManager(mContext));
            recy_dialog.setAdapter(mAdapter);
            SimpleItemDecoration decoration = new SimpleItemDecoration.Builder(mContext).build();
            recy_dialog.addItemDecoration(decoration);
            /*初始化各种控件*/
            View tvCancel = mContentView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.cancel();
                }
            });
            mBottomSheetDialog.setContentView(mContentView);

        }

        /**
         * A null list is ignored. Otherwise the contents are swapped: setData(["X","Y"]) followed
         * by setData(["Z"]) leaves one row, "Z".
         */
        public Builder setData(List<String> datas) {
            if (datas == null) return this;
            mDatas.clear();
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
            return this;
        }

        /**
         * This forwards to the list overload, so an empty call clears the rows and a null array
         * changes nothing.
         */
        public Builder setData(String ... datas){
            if (datas == null) return this;
            if (mAdapter != null){
                setData(Arrays.asList(datas));
            }
            return this;
        }

        /**
         * This only affects back-press and outside touches; the cancel control and rows call
         * cancel() themselves, so they still close the sheet.
         */
        public Builder setCancelable(boolean cancelable) {
            mBottomSheetDialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Everything is configured before this point; this only records the builder state and
         * shows the prepared sheet.
         */
        public void show(){
            this.builder();
            mBottomSheetDialog.show();
        }

        public Builder setItemClickListener(OnItemClickListener<String>  listener){
            this.mOnItemClickListener = listener;
            return this;
        }

        private void builder(){
            new SimpleBottomSheetDialog(this);
        }
    }
}
