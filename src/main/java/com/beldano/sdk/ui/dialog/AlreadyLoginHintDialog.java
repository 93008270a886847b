/*
 * Shows a fixed-width hint dialog with the stored account name and an icon for how that account
 * logged in. Pressing back does not close it. show() first closes any dialog this instance opened
 * earlier and builds the new one. It then fills the views from the user info cached in MMKV and
 * returns the dialog, so the caller decides when it closes.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

public class AlreadyLoginHintDialog {
    /**
     * Holds only the latest dialog from this instance; dismiss() uses it so repeated show() calls
     * leave a single dialog on screen.
     */
    private BaseDialog alreadyLoginHintDialog;

    public BaseDialog show(Activity activity) {
        dismiss();

        alreadyLoginHintDialog=new BaseDialog.Builder(activity, "aw_dialog_already_login_hint",getClass().getName())
                .widthDp(300)
                .build();
        alreadyLoginHintDialog.show();

        //禁用返回
        alreadyLoginHintDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode== KeyEvent.KEYCODE_BACK);

        ImageView ivHead=alreadyLoginHintDialog.findViewById(ResourceUtil.getId(activity,"iv_head"));
        TextView tvAccount=alreadyLoginHintDialog.findViewById(ResourceUtil.getId(activity,"tv_account"));

        // With no stored user info the views keep what the layout sets; a type other than the
        // three handled values likewise leaves the layout's default head image.
        LoginResultBean.DataBean userInfo= MMKVUtils.getUserInfo();
        if (userInfo!=null){
            tvAccount.setText(userInfo.show_account);
            if (!Kits.Empty.check(userInfo.type)){
                switch (userInfo.type){
                    case "LOGIN_USER":
                        ivHead.setImageResource(ResourceUtil.getMipmapId(activity,"aw_icon_account_user_selected"));
                        break;
                    case "LOGIN_PHONE":
                        ivHead.setImageResource(ResourceUtil.getMipmapId(activity,"aw_icon_account_phone_selected"));
                        break;
                    case "LOGIN_VISITOR":
                        ivHead.setImageResource(ResourceUtil.getMipmapId(activity,"aw_icon_account_visitor_selected"));
                        break;
                }
            }
        }
        // Returned because no close control is wired here and back presses are consumed, so the
        // caller must dismiss it.
        return alreadyLoginHintDialog;
    }

    private void dismiss(){
        if (alreadyLoginHintDialog!=null){
            alreadyLoginHintDialog.dismiss();
        }
    }

}
