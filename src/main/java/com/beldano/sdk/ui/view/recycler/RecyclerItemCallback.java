package com.beldano.sdk.ui.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click callback of a RecyclerAdapter row. tag tells which part of the row was clicked (each
 * adapter defines its TAG_* values).
 */
public interface RecyclerItemCallback<T, F extends RecyclerView.ViewHolder> {

    void onItemClick(int position, T model, int tag, F holder);
}
