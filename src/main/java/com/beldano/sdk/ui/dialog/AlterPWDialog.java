/*
 * Change-password dialog with three masked password fields, each with an eye icon that toggles
 * plain-text display, and a submit button. show() registers the click handlers while building and
 * looks up the views only after the dialog is shown; the handlers read those fields when clicked,
 * so that order works. Submitting validates all three entries, checks that the new and repeated
 * ones match, and sends them through HttpClient. On success it stores the returned user data and
 * closes the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

public class AlterPWDialog {
    private BaseDialog alterPWDialog;
    private EditText etOldPW,etNewPW,etAgainPW;
    private ImageView ivOldShow,ivNewShow,ivAgainShow;
    /**
     * Per-field visibility flags; each starts false, matching the masked state that show()
     * applies.
     */
    private boolean isOldShow,isNewShow,isAgainShow;
    private final HttpClient httpClient=new HttpClient();
    private final HideReturnsTransformationMethod showMethod=HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod hintMethod=PasswordTransformationMethod.getInstance();
    /**
     * Read once when the instance is created, so the dialog and resource lookups use whatever
     * activity AwSDKManage held at that moment.
     */
    private final Activity activity= AwSDKManage.mActivity;

    public void show() {
        dismiss();

        // Each eye handler flips its flag first and passes the new value, so the first click
        // reveals the text and the next one masks it again.
        alterPWDialog=new BaseDialog.Builder(activity, "aw_dialog_alter_pw",getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity,"iv_close"),view->dismiss())
                .addViewOnclick(ResourceUtil.getId(activity,"iv_old_show"),view->setShowModel(etOldPW,isOldShow=!isOldShow,ivOldShow))
                .addViewOnclick(ResourceUtil.getId(activity,"iv_new_show"),view->setShowModel(etNewPW,isNewShow=!isNewShow,ivNewShow))
                .addViewOnclick(ResourceUtil.getId(activity,"iv_again_show"),view->setShowModel(etAgainPW,isAgainShow=!isAgainShow,ivAgainShow))
                .addViewOnclick(ResourceUtil.getId(activity,"tv_alter"),view->alterPw())
                .build();
        alterPWDialog.show();

        ivOldShow=alterPWDialog.findViewById(ResourceUtil.getId(activity,"iv_old_show"));
        ivNewShow=alterPWDialog.findViewById(ResourceUtil.getId(activity,"iv_new_show"));
        ivAgainShow=alterPWDialog.findViewById(ResourceUtil.getId(activity,"iv_again_show"));

        etOldPW=alterPWDialog.findViewById(ResourceUtil.getId(activity,"et_old_pw"));
        etNewPW=alterPWDialog.findViewById(ResourceUtil.getId(activity,"et_new_pw"));
        etAgainPW=alterPWDialog.findViewById(ResourceUtil.getId(activity,"et_again_pw"));

        // All three fields start masked, and all of them share the same transformation singletons.
        etOldPW.setTransformationMethod(hintMethod);
        etNewPW.setTransformationMethod(hintMethod);
        etAgainPW.setTransformationMethod(hintMethod);
    }

    /**
     * Applies one visibility state to a field and its icon, then moves the caret back to the end
     * of the text after the swap. The null checks let it run even if the layout lacks one of the
     * views.
     */
    private void setShowModel(EditText editText,boolean isShow,ImageView imageView){
        if (editText!=null){
            //切换显示或隐藏密码
            editText.setTransformationMethod(isShow?showMethod:hintMethod);
            //将光标移动至文本末尾
            editText.setSelection(editText.getText().length());
        }
        if (imageView!=null){
            imageView.setImageResource(ResourceUtil.getMipmapId(activity,isShow?"aw_icon_pw_show":"aw_icon_pw_hint"));
        }
    }

    private void alterPw(){
        String oldPw=etOldPW.getText().toString();
        String newPw=etNewPW.getText().toString();
        String againPw=etAgainPW.getText().toString();
        // The match check runs only after all three entries pass Kits.checkPW; if any entry fails,
        // no request is sent from here.
        if (Kits.checkPW(oldPw)
                && Kits.checkPW(newPw)
                && Kits.checkPW(againPw)){

            if (!newPw.equals(againPw)){
                ToastUtil.toast("两次输入的密码不一致，请重新输入");
                return;
            }
            // The repeated password is sent along with the old and new ones.
            httpClient.alterPW(activity, oldPw, newPw, againPw, new BaseHttpListener<LoginResultBean>() {
                @Override
                public void onNext(LoginResultBean result) {
                    super.onNext(result);
                    // Replaces the cached user info with the data from the server's response.
                    MMKVUtils.saveUserInfo(result.data);//保存数据
                    ToastUtil.toast("修改密码成功");
                    dismiss();
                }
            });
        }
    }

    /**
     * Does nothing before show() has built a dialog.
     */
    private void dismiss(){
        if (alterPWDialog!=null){
            alterPWDialog.dismiss();
        }
    }
}
