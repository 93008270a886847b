/*
 * Keeps one process-wide list of open BaseDialog instances so they can be hidden, shown, closed by
 * group or cleared together. Each method that changes the list posts its work through
 * MainLooper.getInstance(), so the checks, list changes and dismiss/hide/show calls run when those
 * tasks execute, in the order they were posted. addDialog replaces an earlier entry that has the
 * same class name, and treats a dialog flagged isHint as already registered. A fixed set of
 * login-related class names lets closeLoginDialog close that whole flow at once.
 */
package com.beldano.sdk.ui;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.AgreementDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.PhoneLoginDialog;
import com.beldano.sdk.ui.dialog.ServiceDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManage {

    /**
     * CopyOnWriteArrayList lets the loops below call remove during for-each iteration without a
     * ConcurrentModificationException, because each loop walks the snapshot taken when it started.
     */
    private static final CopyOnWriteArrayList<BaseDialog> dialogList = new CopyOnWriteArrayList<>();//所有dialog的管理
    /**
     * Holds class names, not instances. closeLoginDialog matches them against
     * BaseDialog.className; the list is filled once, in the static block.
     */
    private static final CopyOnWriteArrayList<String> loginDialogList = new CopyOnWriteArrayList<>();//所有登录相关的dialog

    static {//登录相关的dialog
        loginDialogList.add(AccountFastLoginDialog.class.getName());
        loginDialogList.add(MainLoginDialog.class.getName());
        loginDialogList.add(ServiceDialog.class.getName());
        loginDialogList.add(AccountLoginDialog.class.getName());
        loginDialogList.add(PhoneLoginDialog.class.getName());
        loginDialogList.add(AccountRegisterDialog.class.getName());
        loginDialogList.add(AgreementDialog.class.getName());
    }

    /**
     * 添加弹出dialog
     */
    public synchronized static void addDialog(BaseDialog targetDialog, String dialogName) {
        // synchronized covers only the posting; the duplicate check and the list changes happen
        // later, when the posted task executes.
        MainLooper.getInstance().post(() -> {
            // A dialog hidden by hintAllDialog is still in the list, so adding it again only
            // clears isHint and returns without a second entry.
            if (targetDialog.isHint) {//已隐藏的dialog重新显示时不重复添加
                LogTool.d("aw_dialog", "dialog.isHint：true");
                targetDialog.isHint = false;
                return;
            }
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    // Only the first entry whose class name matches is dismissed; the new dialog
                    // is then appended. For example, with list [A1], calling addDialog(A2, "A")
                    // leaves [A2].
                    if (dialog.className.equals(dialogName)) {
                        LogTool.d("aw_dialog", "关闭之前弹出重复的：" + dialog.className);
                        // The flag is set before dismiss() so it is already true while the
                        // dismissal runs.
                        dialog.isRepeatDelete = true;//标记为重复移除
                        dialogList.remove(dialog);
                        dialog.dismiss();
                        break;
                    }
                }
            }
            LogTool.d("aw_dialog", "addDialog ：" + dialogName);
            dialogList.add(targetDialog);
        });
    }

    /**
     * 获取所有dialog
     */
    public synchronized static CopyOnWriteArrayList<BaseDialog> getAllDialog() {
        // Returns the shared list itself, not a copy, so any change a caller makes is seen by
        // every method here.
        return dialogList;
    }

    /**
     * 关闭登录界面弹出的所有dialog
     */
    public synchronized static void closeLoginDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                // Each listed dialog is checked against every login class name; a match is removed
                // and dismissed. Dialogs outside the set, such as PayDialog, stay.
                for (BaseDialog dialog : dialogList) {//遍历dialog
                    for (String className : loginDialogList) {//遍历登录列表的dialog
                        if (className.equals(dialog.className)) {//判断是否一样，移除
                            LogTool.d("aw_dialog", "关闭登录dialog:" + className);
                            dialogList.remove(dialog);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭pay dialog
     */
    public synchronized static void closePayDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {//遍历dialog
                    // Every PayDialog entry is removed and dismissed, not just the first.
                    if (dialog.className.equals(PayDialog.class.getName())) {//判断是否一样，移除
                        LogTool.d("aw_dialog", "closePayDialog ：" + dialog.className);
                        dialogList.remove(dialog);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 删除dialog
     */
    public synchronized static void deleteDialog(String dialogName) {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {//遍历dialog
                    // Unlike the close methods, this only takes matching dialogs off the list; it
                    // does not call dismiss.
                    if (dialog.className.equals(dialogName)) {//判断是否一样，移除
                        LogTool.d("aw_dialog", "deleteDialog:" + dialogName);
                        dialogList.remove(dialog);
                    }
                }
            }
        });
    }

    /**
     * 移除所有dialog
     */
    public synchronized static void clearAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                // Removes and dismisses every listed dialog, whatever its class.
                for (BaseDialog dialog : dialogList) {//遍历dialog
                    LogTool.d("aw_dialog", "clearAllDialog:" + dialog.className);
                    dialogList.remove(dialog);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 隐藏所有dialog
     */
    public synchronized static void hintAllDialog() {
        // When Constants.IS_WINDOW_FOCUS_CHANGED is false, an error is logged, no task is posted
        // and nothing is hidden.
        if (!Constants.IS_WINDOW_FOCUS_CHANGED) {
            LogTool.e("没调用onWindowFocusChanged");
            return;
        }
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {//遍历dialog
                    LogTool.d("aw_dialog", "hintAllDialog:" + dialog.className);
                    // isHint is set before hide() so that showAllDialog and a later addDialog for
                    // this instance treat it as hidden but still registered.
                    dialog.isHint = true;
                    dialog.hide();
                }
            }
        });
    }

    /**
     * 显示所有dialog
     */
    public synchronized static void showAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {//遍历dialog
                    LogTool.d("aw_dialog", "showAllDialog:" + dialog.className);
                    // Only dialogs flagged by hintAllDialog are shown. isHint stays true here;
                    // addDialog is where it is reset.
                    if (dialog.isHint) {
                        dialog.show();
                    }
                }
            }
        });
    }
}
