/*
 * RecyclerView adapter base that builds each view holder from a layout looked up by name.
 * Subclasses name the layout and wrap the inflated view in their own holder type.
 */
package com.beldano.sdk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.ui.view.recycler.RecyclerAdapter;
import com.beldano.sdk.util.ResourceUtil;

public abstract class BaseAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, F> {

    public BaseAdapter(Context context) {
        super(context);
    }

    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout's size parameters
        // and leaves attaching the view to RecyclerView.
        return newViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(ResourceUtil.getLayoutId(parent.getContext(), getLayoutName()), parent, false));
    }

    public abstract String getLayoutName();

    public abstract F newViewHolder(View v);

}
