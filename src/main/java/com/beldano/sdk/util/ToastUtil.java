/*
 * Shows a short toast through AwSDKManage's application context, so it works without an Activity;
 * nothing is shown when ContextUtil reports the application destroyed.
 */
package com.beldano.sdk.util;

import android.app.Application;
import android.widget.Toast;

import com.beldano.sdk.AwSDKManage;

/**
 * Description: Toast相关封装
 */
public class ToastUtil {
    public static void toast(String txt){
        Application application = AwSDKManage.mApplication;
        if (ContextUtil.isDestroy(application))return;
        Toast toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
        toast.setText(txt);
        toast.show();
    }
}
