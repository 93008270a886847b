/*
 * Shared subscriber for SDK requests. Every outcome first closes the shared progress dialog. A
 * failure may then show a toast; an auth error also logs the user out, and an indulge error opens
 * the hint dialog with the server message.
 */
package com.beldano.sdk.base;

import com.beldano.sdk.net.frame.ApiSubscriber;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.ui.dialog.IndulgeHintDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;

public class BaseHttpListener<T extends BaseHttpResult> extends ApiSubscriber<T> {

    @Override
    protected void onFail(NetError error) {
        handleFail(error, true);
    }

    /**
     * Passing showToast as false suppresses the toast while the 401 and 402 handling still runs.
     */
    protected void handleFail(NetError error, boolean showToast) {
        ProgressDialogUtil.getInstance().close();
        // A null error still closes the dialog but shows nothing.
        if (error == null)
            return;
        String msg = error.getMessage();
        if (showToast) {
            if (error.getType() == NetError.NoConnectError)
                ToastUtil.toast("连接服务器异常");
            else if (!Kits.Empty.check(msg)) {
                ToastUtil.toast(msg);
            }
        }
        if (error.getType() == NetError.AuthError) {
            LoginPresent.handleLogout();
        } else if (error.getType() == NetError.IndulgeError) {
            new IndulgeHintDialog().show(msg);
        }
    }

    @Override
    public void onNext(T t) {
        ProgressDialogUtil.getInstance().close();
    }
}
