/*
 * Shows a dialog after a quick login with the stored account name and the password decrypted from
 * the given Base64 XXTEA string, and closes it after three one-second ticks. show() builds the
 * dialog, resets the counter and posts the first delayed message. The handler lowers time on each
 * message and reposts until it reaches zero. At zero it dismisses the dialog and either passes the
 * stored user to the float ball or reopens login. When storage permission is granted, show() also
 * schedules saveAccountInfo 500 ms later, which crops the account area out of the dialog window
 * and saves it as an image.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.FileUtil;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.permissions.PermissionUtils;
import com.beldano.sdk.util.xxeta.XXTeaUtil;

/**
 * @desc 快速登陆成功弹窗
 */
public class FastLoginSuccessDialog {

    /**
     * Only one dialog is kept here; show() dismisses the previous one before replacing it.
     */
    private BaseDialog fastLoginSuccessDialog;
    private TextView tvAccount, tvPW, tvNum, tvTag, tvTag2;
    /**
     * Read from MMKV in show(); at zero the handler checks it to choose between the float ball and
     * the login dialog.
     */
    private LoginResultBean.DataBean userInfo;
    private ImageView ivLogo;

    /**
     * Countdown seconds; show() starts it again at 3.
     */
    private int time = 3;
    /**
     * Final and set when this object is constructed, so a later change to AwSDKManage.mActivity
     * does not affect this instance.
     */
    private final Activity mActivity = AwSDKManage.mActivity;
    /**
     * Each message is one tick. With time starting at 3, ticks at 1 s, 2 s and 3 s show 2, 1 and
     * 0, and the third tick ends the countdown instead of reposting.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            time--;
            tvNum.setText(String.valueOf(time));
            if (time == 0) {
                dismiss();
                // This global flag is reset here once the countdown finishes.
                Constants.IS_FAST_LOGIN_SUCCESS_TIME = false;
                if (userInfo != null) {
                    FloatBallHelper.get().loginSuccessShow(userInfo);
                } else {
                    // The toast and login dialog are skipped when the activity is already
                    // destroyed.
                    if (!ContextUtil.isDestroy(mActivity)) {
                        ToastUtil.toast("本地用户信息为空，请重新登录");
                        LoginPresent.showLoginDialog(mActivity);
                    }
                }
                // Drops any tick still queued, so no further decrement runs after zero.
                handler.removeMessages(0);
                return true;
            }
            // Schedules the next tick one second later; the countdown continues only through this
            // repost.
            handler.sendEmptyMessageDelayed(0, 1000);
            return true;
        }
    });


    /**
     * pw is Base64 XXTEA ciphertext, decrypted below with Constants.APP_KEY.
     */
    public void show(String pw) {
        // Dismissing first keeps a single instance of this dialog on screen when show is called
        // again.
        dismiss();
        if (ContextUtil.isDestroy(mActivity)) {
            return;
        }
        fastLoginSuccessDialog = new BaseDialog.Builder(mActivity, "aw_dialog_fast_login_success", getClass().getName())
                .widthDp(320)
                .build();
        fastLoginSuccessDialog.show();
        // Returning true for KEYCODE_BACK consumes the key, so the back key cannot cancel the
        // countdown.
        fastLoginSuccessDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        tvAccount = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_account"));
        tvPW = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_pw"));
        tvNum = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_num"));
        // The label is set right away so it reads 3 before the first tick lowers it.
        time = 3;
        tvNum.setText(String.valueOf(time));
        userInfo = MMKVUtils.getUserInfo();
        // Without a stored user the text views keep their layout values, and the countdown still
        // runs and ends in the login dialog.
        if (userInfo != null) {
            tvAccount.setText(userInfo.show_account);
            //先用XXTea解密
            String password = XXTeaUtil.decryptBase64StringToString(pw, Constants.APP_KEY);
            tvPW.setText(password);
        }
        // First tick; from here on the handler reposts itself.
        handler.sendEmptyMessageDelayed(0, 1000);

        // The countdown is already running at this point, so missing permission only skips the
        // image save.
        if (!PermissionUtils.hasStoragePermission(mActivity)) {
            ToastUtil.toast("没有存储权限，无法保存到相册");
            return;
        }

        ivLogo = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "iv_logo"));
        tvTag = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_tag"));
        tvTag2 = fastLoginSuccessDialog.findViewById(ResourceUtil.getId(mActivity, "tv_tag2"));
        // Delayed so that the view positions used for the crop come from the shown layout.
        tvTag2.postDelayed(this::saveAccountInfo, 500);
    }

    /**
     * 截取账号信息区域并保存为图片
     */
    private void saveAccountInfo() {
        Window window = fastLoginSuccessDialog.getWindow();
        if (window == null) {
            LogTool.e("window is null !");
            return;
        }
        View rootView = window.getDecorView();
        rootView.buildDrawingCache(false);
        rootView.setDrawingCacheEnabled(true);
        // The drawing cache is a bitmap of the whole decor view; when it is null there is nothing
        // to crop and nothing is saved.
        Bitmap bitmap = rootView.getDrawingCache();
        if (bitmap == null) {
            return;
        }
        // Crop box: the left edge is 15dp left of tvTag and the top is 5dp below the logo. The
        // right edge is the rightmost of tvTag, tvAccount and tvPW plus 20dp, and the bottom stops
        // 5dp above tvTag2. At 1 px per dp, tvTag.x=60 gives startX=45 and a logo bottom of 80
        // gives startY=85. Rights of 200, 240 and 220 give width 240-45+20=215, and a tvTag2 top
        // of 300 gives height 300-85-5=210.
        float startX = tvTag.getX() - DensityUtil.dip2px(15);
        float startY = ivLogo.getBottom() + DensityUtil.dip2px(5);
        float right = tvTag.getRight() >= tvAccount.getRight() ? tvTag.getRight() : tvAccount.getRight();
        right = Math.max(right, tvPW.getRight());
        int width = (int) (right - startX + DensityUtil.dip2px(20));
        int height = (int) (tvTag2.getTop() - startY - DensityUtil.dip2px(5));
        bitmap = Bitmap.createBitmap(bitmap, (int) startX, (int) startY, width, height);
        rootView.setDrawingCacheEnabled(false);
        // Saves using the current AwSDKManage.mActivity rather than the mActivity field.
        FileUtil.saveBitmap2file(bitmap, AwSDKManage.mActivity);
    }

    /**
     * The null check covers a call made before the first show().
     */
    private void dismiss() {
        if (fastLoginSuccessDialog != null) {
            fastLoginSuccessDialog.dismiss();
        }
    }
}
