/*
 * Builds the main login chooser from Constants.LOGIN_TYPE_LIST, laid out vertically in portrait
 * and horizontally when Constants.IS_LANDSCAPE is set. Tapping an entry records an event in MMKV.
 * It then either starts a visitor registration through LoginRegisterPresent or opens the account
 * or phone login dialog. Whether stored accounts exist decides if the back arrow shows and if the
 * back key is blocked. A hidden tap gesture on the logo toggles LogTool debug output.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.adapter.HorizontalLoginTypeListAdapter;
import com.beldano.sdk.ui.adapter.VerticalLoginTypeListAdapter;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.ui.view.recycler.RecyclerItemCallback;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MainLoginDialog {
    private BaseDialog mainLoginDialog;

    /**
     * Recreated on every show() with the activity passed in; clickItem uses it for visitor
     * registration.
     */
    private LoginRegisterPresent loginRegisterPresent;

    /**
     * Tap-gesture state for the logo, kept across taps on this instance.
     */
    private int count = 0;
    private long startMillis = 0;

    public void show(Activity activity) {
        loginRegisterPresent = new LoginRegisterPresent(activity);
        dismiss();
        mainLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_main_login", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service"), v -> new ServiceDialog().show(activity))
                .build();
        mainLoginDialog.show();
        ImageView ivBack = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        ArrayList<LoginResultBean.DataBean> userInfoList = MMKVUtils.getUserInfoList();
        // The arrow is hidden exactly when the stored account list is empty, the same condition
        // that blocks the back key below.
        ivBack.setVisibility(Kits.Empty.check(userInfoList) ? View.GONE : View.VISIBLE);
        if (Kits.Empty.check(userInfoList)) {
            // 没有本地账号时 back键不可取消
            mainLoginDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        RecyclerView recyclerView = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // 3秒内连点五下开关日志
        ImageView ivLogo = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        ivLogo.setOnClickListener(v -> {
            long currentTimeMillis = System.currentTimeMillis();
            // The first tap sets startMillis and count=1. Taps at +0.5 s, +1 s, +2 s and +2.8 s
            // raise count to 5 and toggle logging. A tap more than 3000 ms after startMillis
            // restarts the window at count 1, so all five taps must fall within 3 s of the first.
            if (startMillis != 0 && (currentTimeMillis - startMillis) <= 3000) {
                count++;
            } else {
                startMillis = currentTimeMillis;
                count = 1;
            }
            if (count == 5) {
                LogTool.isDebug = !LogTool.isDebug;
                Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
                // Both are reset so the next toggle needs five fresh taps.
                count = 0;
                startMillis = 0;
            }
        });
        // Both layout managers and both adapters are built, but only the pair matching
        // IS_LANDSCAPE is attached.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(!Constants.IS_LANDSCAPE ? verticalLayoutManager : horizontalLayoutManager);
        HorizontalLoginTypeListAdapter horizontalLoginTypeListAdapter = initHorizontalAdapter(activity);
        VerticalLoginTypeListAdapter verticalLoginTypeListAdapter = initVerticalAdapter(activity);
        recyclerView.setAdapter(!Constants.IS_LANDSCAPE ? verticalLoginTypeListAdapter : horizontalLoginTypeListAdapter);
    }


    private VerticalLoginTypeListAdapter initVerticalAdapter(Activity activity) {
        VerticalLoginTypeListAdapter verticalLoginTypeListAdapter = new VerticalLoginTypeListAdapter(activity);
        verticalLoginTypeListAdapter.setRecItemClick(new RecyclerItemCallback<String, VerticalLoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, VerticalLoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, model);
            }
        });
        verticalLoginTypeListAdapter.setData(handleAdapterData());
        return verticalLoginTypeListAdapter;
    }

    private HorizontalLoginTypeListAdapter initHorizontalAdapter(Activity activity) {
        HorizontalLoginTypeListAdapter horizontalLoginTypeListAdapter = new HorizontalLoginTypeListAdapter(activity);
        horizontalLoginTypeListAdapter.setRecItemClick(new RecyclerItemCallback<String, HorizontalLoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, HorizontalLoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, model);
            }
        });
        horizontalLoginTypeListAdapter.setData(handleAdapterData());
        return horizontalLoginTypeListAdapter;
    }

    private List<String> handleAdapterData() {
        // Copies the shared list so that removing the visitor entry leaves
        // Constants.LOGIN_TYPE_LIST unchanged.
        List<String> loginTypeList = new ArrayList<>(Constants.LOGIN_TYPE_LIST);
        // 设备码随机生成或者设备码为空时，移除游客登录
        if ((Constants.DEVICE_CODE_IS_RANDOM_CREATE || (Kits.Empty.check(Constants.IMEI) && Kits.Empty.check(Constants.OAID))) && !Kits.Empty.check(loginTypeList)) {
            // remove(Object) drops only the first matching entry and does nothing if the entry is
            // absent.
            loginTypeList.remove("LOGIN_VISITOR");
        }
        return loginTypeList;
    }

    /**
     * 点击
     *
     * @param activity  上下文
     * @param loginType 登录类型
     */
    private void clickItem(Activity activity, String loginType) {
        // A String switch throws NullPointerException on a null loginType; unknown types reach
        // default and do nothing.
        switch (loginType) {
            case "LOGIN_VISITOR":
                MMKVUtils.saveEventData("app_login_fast");
                //快速登录
                loginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");
                break;
            case "LOGIN_USER":
                MMKVUtils.saveEventData("app_login_account");
                //账号登陆
                new AccountLoginDialog().show(activity);
                break;
            case "LOGIN_PHONE":
                MMKVUtils.saveEventData("app_login_phone");
                //手机号登陆
                new PhoneLoginDialog().show(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Public so that other code can close the chooser; the null check covers calls made before
     * show().
     */
    public void dismiss() {
        if (mainLoginDialog != null) {
            mainLoginDialog.dismiss();
        }
    }
}
