/*
 * Offers one-tap login with an account saved on the device. show() builds the dialog, displays the
 * first stored record from MMKVUtils as the account to log in with, and wires a dropdown
 * RecyclerView of every stored record. The dropdown button toggles that list and reloads records
 * from storage each time it opens; selecting a row makes it the pending account and closes the
 * list, while deleting a row removes it from storage and from the adapter. The login button looks
 * the record up again by the shown account text and passes its stored credentials to
 * LoginRegisterPresent.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.adapter.AccountListAdapter;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.ui.view.recycler.RecyclerItemCallback;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.ArrayList;

public class AccountFastLoginDialog {

    private BaseDialog accountFastLoginDialog;
    /**
     * Created on first tap and reused, so repeated taps show the same MainLoginDialog instance.
     */
    private MainLoginDialog mainLoginDialog;
    private LoginRegisterPresent basePresenter;
    private ImageView ivLoginType;
    private TextView tvAccount;
    /**
     * Snapshot of stored records, replaced each time the dropdown opens.
     */
    private ArrayList<LoginResultBean.DataBean> userInfoList;
    private RecyclerView recyclerView;
    private AccountListAdapter adapter;

    public void show(Activity activity) {
        // Closes a dialog this instance showed earlier, so calling show twice does not leave two
        // copies open.
        dismiss();
        basePresenter = new LoginRegisterPresent(activity);

        accountFastLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_account_fast_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_next"), v -> {
                    // A tap on a visible list hides it; otherwise the records are re-read so
                    // earlier deletions are reflected. Example: with 2 stored records the list
                    // opens; with 0 it stays hidden and an error is logged.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        userInfoList = MMKVUtils.getUserInfoList();
                        adapter.setData(userInfoList);
                        if (adapter.getDataSource().size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            LogTool.e("本地无用户登录记录");
                        }
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_other_login"), v -> {
                    if (mainLoginDialog == null) {
                        mainLoginDialog = new MainLoginDialog();
                    }
                    mainLoginDialog.show(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    // The record is fetched again by the text currently displayed, so if it is no
                    // longer in storage a toast is shown and no login is attempted.
                    String account = tvAccount.getText().toString();
                    LoginResultBean.DataBean dataBean = MMKVUtils.getUserInfo(account);
                    if (Kits.Empty.check(dataBean)) {
                        ToastUtil.toast("您的账号数据已被删除");
                        return;
                    }
                    // The stored pwd is passed on without the MD5 step AccountLoginDialog applies
                    // to typed input, and the login type is always LOGIN_USER whatever type the
                    // record has.
                    basePresenter.login(dataBean.account, dataBean.pwd, null, null, "LOGIN_USER");
                })
                .build();

        accountFastLoginDialog.show();

        // Swallow the back key so the dialog cannot be dismissed with it
        accountFastLoginDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);


        // Views are looked up after show(); the click handlers above read these fields, so they
        // only work once this has run.
        ivLoginType = accountFastLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_login_type"));
        tvAccount = accountFastLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_account"));
        // With no stored record this passes null, setWillLoginAccount does nothing, and the
        // account text and icon stay as the layout defines them.
        setWillLoginAccount(activity, MMKVUtils.getFirstUserInfo());

        recyclerView = accountFastLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // The adapter is created here, after the click handlers were registered; the iv_next
        // handler relies on it existing by the time of any tap.
        initRecyclerView(activity);
    }

    private void initRecyclerView(Activity activity) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AccountListAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<LoginResultBean.DataBean, AccountListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, LoginResultBean.DataBean dataBean, int tag, AccountListAdapter.ViewHolder holder) {
                // Selecting makes the tapped record the pending account; deleting leaves the
                // pending account text unchanged.
                if (tag == AccountListAdapter.TAG_SELECT) {
                    setWillLoginAccount(activity, dataBean);
                    recyclerView.setVisibility(View.GONE);
                } else if (tag == AccountListAdapter.TAG_DELETE) {
                    // The record is removed from storage by its account first, then from the
                    // adapter by the position captured at bind time.
                    MMKVUtils.deleteUserInfo(dataBean.account);
                    adapter.removeElement(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setWillLoginAccount(Activity activity, LoginResultBean.DataBean dataBean) {
        // A null record changes nothing; the view checks guard against lookups that found no view.
        if (dataBean != null) {
            if (tvAccount != null) {
                tvAccount.setText(dataBean.show_account);
            }

            switch (dataBean.type) {
                case "LOGIN_USER":
                    setLoginIcon(ResourceUtil.getMipmapId(activity, "aw_icon_account_user_selected"));
                    break;
                case "LOGIN_PHONE":
                    setLoginIcon(ResourceUtil.getMipmapId(activity, "aw_icon_account_phone_selected"));
                    break;
                case "LOGIN_VISITOR":
                    setLoginIcon(ResourceUtil.getMipmapId(activity, "aw_icon_account_visitor_selected"));
                    break;
            }
        }

    }

    /**
     * Ignores the call when the icon view was not found.
     */
    private void setLoginIcon(int resId) {
        if (ivLoginType != null) {
            ivLoginType.setImageResource(resId);
        }
    }

    /**
     * Closes the current dialog if one was built; safe to call before the first show.
     */
    private void dismiss() {
        if (accountFastLoginDialog != null) {
            accountFastLoginDialog.dismiss();
        }
    }

}
