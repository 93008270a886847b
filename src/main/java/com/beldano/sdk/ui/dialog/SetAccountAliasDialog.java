/*
 * Lets the user change the displayed account name. show() builds the dialog and keeps a reference
 * to its input field. Tapping "tv_alter" validates the text and sends it through
 * HttpClient.setAlias. On success, the cached user info, the floating ball web view and the dialog
 * are updated in that order.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 设置账号昵称
 * </pre>
 * =================================================================
 */
public class SetAccountAliasDialog {
    private final HttpClient httpClient;
    private BaseDialog setAccountAliasDialog;

    /**
     * Assigned only inside show() after the dialog is shown, so setAlias depends on show() having
     * run first.
     */
    private EditText etAccountAlias;

    public SetAccountAliasDialog() {
        httpClient = new HttpClient();
    }

    public void show() {
        Activity activity = AwSDKManage.mActivity;
        dismiss();
        setAccountAliasDialog = new BaseDialog.Builder(activity, "aw_dialog_set_account_alias", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_alter"), view -> {
                    setAlias(activity);
                })
                .build();
        setAccountAliasDialog.show();
        TextView tvAccount = setAccountAliasDialog.findViewById(ResourceUtil.getId(activity, "tv_account"));
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null) {
            tvAccount.setText("当前账号名：" + userInfo.show_account);
        }
        etAccountAlias = setAccountAliasDialog.findViewById(ResourceUtil.getId(activity, "et_account_alias"));
    }

    private void setAlias(Activity activity) {
        String accountAlias = etAccountAlias.getText().toString();
        // If Kits.checkAccountAlias rejects the text, no request is sent and the dialog stays
        // open.
        if (Kits.checkAccountAlias(accountAlias)) {
            httpClient.setAlias(activity, accountAlias, new BaseHttpListener<BaseHttpResult>() {
                // Only onNext is overridden, so this listener dismisses the dialog only after a
                // successful response; any other outcome is left to BaseHttpListener.
                @Override
                public void onNext(BaseHttpResult result) {
                    super.onNext(result);
                    LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                    if (userInfo != null) {
                        // The cached show_account is updated so that later reads of the stored
                        // user see the new name without another request.
                        userInfo.show_account = accountAlias;
                        MMKVUtils.saveUserInfo(userInfo);
                    }
                    ToastUtil.toast("账号名称修改成功");
                    // Reloads the floating ball page so that it shows the new name.
                    FloatBallHelper.get().webViewReLoad();
                    SetAccountAliasDialog.this.dismiss();
                }
            });
        }
    }

    private void dismiss() {
        if (setAccountAliasDialog != null) {
            setAccountAliasDialog.dismiss();
        }
    }
}
