/*
 * Binds saved login records into rows of an account picker list, one row per record, showing the
 * display account and an icon chosen by the record's login type. Taps on a row and taps on its
 * delete icon both go to the single item callback held by the base adapter. They are told apart by
 * the TAG_SELECT and TAG_DELETE values, so the owner of the adapter decides what selecting or
 * deleting does.
 */
package com.beldano.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseAdapter;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter<LoginResultBean.DataBean, AccountListAdapter.ViewHolder> {


    /**
     * Tag values handed to the item callback; owners compare the received tag against these
     * fields, so the two must stay distinct.
     */
    public static int TAG_SELECT = 0;
    public static int TAG_DELETE = 1;

    public AccountListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<LoginResultBean.DataBean> data) {
        super.addData(data);
    }

    @Override
    public String getLayoutName() {
        return "aw_adapter_accoun_item";
    }

    @Override
    public AccountListAdapter.ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AccountListAdapter.ViewHolder holder, int position) {
        LoginResultBean.DataBean dataBean = data.get(position);

        // The delete icon is hidden while the list holds a single record, so the last remaining
        // account offers no delete action from its row; with two or more records every row shows
        // it.
        holder.ivDelete.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);

        holder.tvAccount.setText(dataBean.show_account);

        // A type other than these three sets no icon here, so the image view keeps whatever it
        // already held.
        switch (dataBean.type) {
            case "LOGIN_USER":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_user"));
                break;
            case "LOGIN_PHONE":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_phone"));
                break;
            case "LOGIN_VISITOR":
                holder.ivLoginType.setImageResource(ResourceUtil.getMipmapId(context, "aw_icon_account_visitor"));
                break;
        }

        // Both listeners are set again on every bind, so a recycled holder reports the record and
        // position it was most recently bound to.
        holder.ivDelete.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, dataBean, TAG_DELETE, holder);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, dataBean, TAG_SELECT, holder);
            }
        });

    }

    /**
     * Finds the three child views once by resource name through ResourceUtil, so the row layout
     * must define iv_login_type, tv_account and iv_delete.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLoginType;
        private final TextView tvAccount;
        private final ImageView ivDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            ivLoginType = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_login_type"));
            tvAccount = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_account"));
            ivDelete = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_delete"));

        }
    }


}
