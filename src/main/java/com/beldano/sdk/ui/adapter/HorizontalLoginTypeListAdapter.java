/*
 * Shows the available login types as a horizontal row of buttons, each with a label and a top icon
 * matching its type string. A button tap sends the type string to the base adapter's item callback
 * with TAG_SELECT. After a button is laid out, the parent's inner width is divided by the item
 * count and cached in itemWidth, and every bound button is given that width so the row fills the
 * parent evenly.
 */
package com.beldano.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseAdapter;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;

public class HorizontalLoginTypeListAdapter extends BaseAdapter<String, HorizontalLoginTypeListAdapter.ViewHolder> {


    public static int TAG_SELECT = 0;
    /**
     * Per-item width in pixels; 0 means not measured yet, and once set it is reused for every
     * later bind even if the data size changes.
     */
    private int itemWidth = 0;

    public HorizontalLoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "aw_adapter_login_type_item_horizontal";
    }

    @Override
    public HorizontalLoginTypeListAdapter.ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(HorizontalLoginTypeListAdapter.ViewHolder holder, int position) {
        String type = data.get(position);
        Drawable drawable = null;

        // An unknown type leaves the button text as it was and the drawable null, so no top icon
        // is applied.
        switch (type) {
            case "LOGIN_USER":
                holder.btLoginType.setText("账号登录");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_account"));
                break;
            case "LOGIN_PHONE":
                holder.btLoginType.setText("手机号登录");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_phone"));
                break;
            case "LOGIN_VISITOR":
                holder.btLoginType.setText("快速游戏");
                drawable = ContextCompat.getDrawable(context, ResourceUtil.getDrawableId(context, "aw_icon_login_visitor"));
                break;
        }


        if (drawable != null) {
            // Compound drawables are drawn at their bounds, so the icon is given an explicit 43dp
            // square, converted to pixels by DensityUtil, and placed above the text.
            int iconSize = DensityUtil.dp2px(43f);
            drawable.setBounds(0, 0, iconSize, iconSize);
            holder.btLoginType.setCompoundDrawables(null, drawable, null, null);
        }


        holder.btLoginType.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, type, TAG_SELECT, holder);
            }
        });

        // Split the parent's inner width evenly among all items once it is laid out
        holder.btLoginType.post(() -> {
            // Example: a parent 1000px wide with 20px start and end padding and 3 items gives
            // (1000 - 20 - 20) / 3 = 320px per button; integer division drops any remainder.
            if (itemWidth == 0) {
                int size = data.size();
                ViewGroup viewGroup = (ViewGroup) holder.btLoginType.getParent();
                itemWidth = (viewGroup.getWidth() - viewGroup.getPaddingStart() - viewGroup.getPaddingEnd()) / size;
            }

            // Runs on every bind, so recycled buttons also receive the cached width.
            holder.btLoginType.setWidth(itemWidth);
        });

    }

    /**
     * Holds the single button of each item, looked up by the resource name bt_login_type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Button btLoginType;

        public ViewHolder(View itemView) {
            super(itemView);
            btLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "bt_login_type"));

        }
    }


}
