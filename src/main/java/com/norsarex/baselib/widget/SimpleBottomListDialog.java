/*
 * Builds a bottom-sheet dialog that shows a list of strings with an optional title and a close
 * button. The Builder constructor inflates the layout and wires the adapter, divider and click
 * handlers, so each setter works on a view that already exists. setData replaces the contents of
 * the one list the adapter was created over and refreshes it. Tapping a row cancels the sheet and
 * then passes the position and text to the listener from setItemClickListener. show() hands the
 * builder's fields to a SimpleBottomListDialog and displays the sheet.
 */
package com.norsarex.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarex.baselib.R;
import com.norsarex.baselib.base.BaseAdapter;
import com.norsarex.baselib.base.BaseViewHolder;
import com.norsarex.baselib.listener.OnItemClickListener;
import com.norsarex.baselib.utils.StringUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleBottomListDialog {
    private View contentView = null;
    private List<String> mDatas = new ArrayList<>();
    private BaseAdapter<String> mAdapter;
    private BottomSheetDialog mBottomSheetDialog;
    private Context mContext;
    private OnItemClickListener<String> mOnItemClickListener;
    private RecyclerView recy_dialog;
    private String title;

    private SimpleBottomListDialog(Builder builder) {
        contentView = builder.mContentView;
        mAdapter = builder.mAdapter;
        mBottomSheetDialog = builder.mBottomSheetDialog;
        mContext = builder.mContext;
        mOnItemClickListener = builder.mOnItemClickListener;
        recy_dialog = builder.recy_dialog;
        // This takes the builder's list reference, so both objects point at the list the adapter
        // displays.
        mDatas = builder.mDatas;
        title = builder.title;

    }


    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }


    public static class Builder {
        private View mContentView = null;
        /**
         * The adapter is built over this exact instance, so the list is only changed in place
         * (clear/addAll) and never reassigned, or the adapter would keep drawing the old list.
         */
        private List<String> mDatas = new ArrayList<>();
        private BaseAdapter<String> mAdapter;
        private BottomSheetDialog mBottomSheetDialog;
        private Context mContext;
        private OnItemClickListener<String> mOnItemClickListener;
        private RecyclerView recy_dialog;
        private String title;
        public Builder(Context context) {
            init(context);

        }

        /**
         * The dialog is created first because the row and close handlers cancel it, and
         * setContentView runs last, after all wiring on the inflated view is done.
         */
        private void init(Context context) {
            mContext = context;
            mBottomSheetDialog = new BottomSheetDialog(context);
            // The view is inflated with no parent because setContentView attaches it to the sheet.
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.bottom_list_dialog_base, null);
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
                    // The sheet is cancelled before the callback runs, so it closes even when no
                    // listener was set.
                    mBottomSheetDialog.cancel();
                    // The field is read at click time, so a listener set after construction still
                    // takes effect.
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
            if (!TextUtils.isEmpty(title)){
                TextView tvTitle = mContentView.findViewById(R.id.tv_title);
                tvTitle.setText(StringUtil.getString(title));
            }
            // This uses cancel() rather than a hide, so it behaves like a back press and fires any
            // cancel listener on the dialog.
            mContentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.cancel();
                }
            });
            mBottomSheetDialog.setContentView(mContentView);

        }

        /**
         * A null or empty title leaves the current text in place, so a title can't be cleared
         * through this method.
         */
        public Builder setTitle(String title){
            this.title = title;
            // The view is already inflated, so the title is applied here
            if (!TextUtils.isEmpty(title)){
                TextView tvTitle = mContentView.findViewById(R.id.tv_title);
                tvTitle.setText(StringUtil.getString(title));
            }
            return this;
        }
        /**
         * A null list is ignored. Otherwise the items are replaced, not appended:
         * setData(["A","B"]) then setData(["C"]) shows only "C".
         */
        public Builder setData(List<String> datas) {
            if (datas == null) return this;
            mDatas.clear();
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
            return this;
        }

        /**
         * This delegates to the list overload, so a call with no arguments clears the list, while
         * a null array changes nothing.
         */
        public Builder setData(String ... datas){
            if (datas == null) return this;
            if (mAdapter != null){
                setData(Arrays.asList(datas));
            }
            return this;
        }

        /**
         * This only controls back-press and outside-touch dismissal; the close button and row taps
         * call cancel() directly, so they still close the sheet.
         */
        public Builder setCancelable(boolean cancelable) {
            mBottomSheetDialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Data, title and listener can be set in any order before this, since all of them act on
         * the already-built view.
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
            new SimpleBottomListDialog(this);
        }
    }
}
