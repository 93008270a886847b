/*
 * Shows the login types as a vertical list of rows, each with an icon and a name chosen from its
 * type string. Tapping the row container passes the type string to the base adapter's item
 * callback with TAG_SELECT. Unlike the horizontal variant, the icon sits in its own ImageView and
 * no width is computed here.
 */
package com.beldano.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseAdapter;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;

public class VerticalLoginTypeListAdapter extends BaseAdapter<String, VerticalLoginTypeListAdapter.ViewHolder> {


    /**
     * The only tag this adapter reports; owners compare the received tag against it.
     */
    public static int TAG_SELECT = 0;

    public VerticalLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "aw_adapter_login_type_item_vertical";
    }

    @Override
    public VerticalLoginTypeListAdapter.ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(VerticalLoginTypeListAdapter.ViewHolder holder, int position) {
        String type = data.get(position);
        Drawable drawable = null;

        // Icons here use the _vertical variants of the drawable names; an unknown type leaves both
        // the name text and the drawable untouched.
        switch (type) {
            case "LOGIN_USER":
                holder.tvLoginTypeName.setText("账号登录");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_account_vertical"));
                break;
            case "LOGIN_PHONE":
                holder.tvLoginTypeName.setText("手机号登录");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_phone_vertical"));
                break;
            case "LOGIN_VISITOR":
                holder.tvLoginTypeName.setText("快速游戏");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_visitor_vertical"));
                break;
        }


        // The image is only replaced when a drawable was found, so an unmatched type keeps
        // whatever the view showed before.
        if (drawable != null) {
            holder.ivIcon.setImageDrawable(drawable);
        }


        // The listener sits on the rl_item container rather than itemView, so only taps landing
        // inside that container reach the callback.
        holder.rlItem.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, type, TAG_SELECT, holder);
            }
        });


    }

    /**
     * Requires the row layout to define rl_item, iv_icon and tv_login_type_name, found by resource
     * name through ResourceUtil.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlItem;
        private final ImageView ivIcon;
        private final TextView tvLoginTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_item"));
            ivIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_icon"));
            tvLoginTypeName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_login_type_name"));
        }
    }


}
