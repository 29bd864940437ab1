/*
 * Receives the clicked row's adapter position together with its item.
 */
package com.norsarex.baselib.listener;

/**
 * 列表项点击
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
