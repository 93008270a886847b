/*
 * Base screen for the SDK's activities. On creation it closes the dialogs DialogManage tracks,
 * drops the title bar, goes full screen, inflates the layout named by getLayoutName, then runs
 * setEvent and initData in that order. SystemBarUtil hides the bottom UI again on every resume,
 * and the shared progress dialog is closed on destroy.
 */
package com.beldano.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only dismisses tracked dialogs and adds no content, so the title feature can still be
        // requested below; Android requires that request before setContentView.
        DialogManage.hintAllDialog();
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置为无标题界面
        //添一个全屏标识
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置显示Activity
        if (!Kits.Empty.check(getLayoutName()))
            setContentView(ResourceUtil.getLayoutId(this, getLayoutName()));
        //设置事件监听
        setEvent();
        //初始化数据
        initData();
    }

    /**
     * Subclasses return a layout resource name, which ResourceUtil resolves at runtime. The empty
     * default makes onCreate skip setContentView.
     */
    public String getLayoutName() {
        return "";
    }

    /**
     * 设置监听
     */
    public void setEvent() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtil.hideBottomUIMenu(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressDialogUtil.getInstance().close();
    }
}
