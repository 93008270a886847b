/*
 * Static helpers for the SDK. The check methods validate user input, and each shows exactly one
 * toast before returning false. The Package helpers report facts about this app and other
 * installed apps. App launches other apps or the browser, and sortMapByKey makes key-sorted map
 * copies for signing. The Package helpers and App.startApplication's install check read
 * AwSDKManage.mApplication on every call, so they answer "", 0 or false until that field is set.
 * App.startApplication falls back in order: the app's activity, then the browser for a link, then
 * a "not installed" toast.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.beldano.sdk.AwSDKManage;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class Kits {

    /**
     * Eleven digits with the first being 1; any other length, or a leading '+', fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Four to six digits, so a 3- or 7-digit code fails.
     */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    /**
     * ASCII letters and digits only, 6 to 20 long; a space or symbol anywhere fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * Weight for each of the first 17 ID digits by position; checkIdCard sums each digit times its
     * weight.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by that sum modulo 11 to give the expected 18th character; for example, remainder 2
     * maps to 'X'.
     */
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * Compared with String.length(), which counts UTF-16 units, so a character outside the Basic
     * Multilingual Plane uses two of the 12.
     */
    private static final int ALIAS_MAX_LENGTH = 12;

    public static class Empty {

        /**
         * Chosen over check(Object) whenever the argument's static type is String; both treat null
         * and "" as empty.
         */
        public static boolean check(String str) {
            return str == null || str.length() == 0;
        }

        /**
         * Null, or an empty string, collection, map or array.
         */
        public static boolean check(Object obj) {
            if (obj == null) return true;
            if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
            if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
            if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
            // Reflection covers arrays of primitives too, which an Object[] test would miss.
            if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
            // Anything else, such as a number 0 or a custom object, counts as not empty.
            return false;
        }

        /**
         * True for a non-empty string of ASCII digits only (so Integer.parseInt can read it when
         * it is short enough).
         */
        public static boolean isDigitsOnly(String str) {
            if (check(str)) return false;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Only ASCII '0'-'9' pass; a sign, a space or a digit from another script rejects
                // the string.
                if (c < '0' || c > '9') return false;
            }
            return true;
        }
    }

    /**
     * Facts about this app and other installed apps; all read through AwSDKManage.mApplication
     * and give ""/0/false before it is set.
     */
    public static class Package {

        /**
         * The application's meta-data value for key as a string ("" when absent); numeric values
         * come back as their decimal text.
         */
        public static String getAppMetaData(String key) {
            Application app = AwSDKManage.mApplication;
            // A null or empty key returns early without asking the PackageManager.
            if (app == null || Empty.check(key)) return "";
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData == null) return "";
                Object value = metaData.get(key);
                // An integer meta-data value of 5 comes back as "5", and a boolean as "true".
                return value == null ? "" : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        /**
         * Name of the current process; the package name when it cannot be found.
         */
        public static String getProcessName(Context context) {
            // On API 28 and up the name comes straight from Application; an empty answer still
            // falls through to the pid scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String name = Application.getProcessName();
                if (!Empty.check(name)) return name;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    // Matches this process by pid among the processes the ActivityManager reports;
                    // no match falls back to the package name.
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) return info.processName;
                    }
                }
            }
            return context.getPackageName();
        }

        public static String getVersionName() {
            PackageInfo info = ownPackageInfo();
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        @SuppressWarnings("deprecation")
        public static int getVersionCode() {
            PackageInfo info = ownPackageInfo();
            return info == null ? 0 : info.versionCode;
        }

        /**
         * True when the app is built debuggable.
         */
        public static boolean isDebug() {
            Application app = AwSDKManage.mApplication;
            if (app == null) return false;
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public static boolean isWXInstalled() {
            return isInstalled("com.tencent.mm");
        }

        public static boolean isAliPayInstalled() {
            return isInstalled("com.eg.android.AlipayGphone");
        }

        /**
         * Package-private so App.startApplication can use it; any name the PackageManager cannot
         * resolve counts as not installed.
         */
        static boolean isInstalled(String packageName) {
            Application app = AwSDKManage.mApplication;
            if (app == null || Empty.check(packageName)) return false;
            try {
                // Flags 0: only whether the package exists matters, so no extra package details
                // are requested.
                app.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private static PackageInfo ownPackageInfo() {
            Application app = AwSDKManage.mApplication;
            if (app == null) return null;
            try {
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public static class App {

        public static void openBrowser(Activity activity, String url) {
            // A finished or destroyed activity, or an empty url, makes this a silent no-op.
            if (ContextUtil.isDestroy(activity) || Empty.check(url)) return;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app handles ACTION_VIEW for the url.
                ToastUtil.toast("未找到可以打开链接的浏览器");
            }
        }

        public static void startApplication(Activity activity, String packageName, String className) {
            startApplication(activity, packageName, className, null);
        }

        /**
         * Starts another installed app.
         *
         * @param className the activity to open (e.g. "com.tencent.mm.ui.LauncherUI"); empty for
         *                  the app's launcher activity. A link (http/https) here opens the app's
         *                  launcher activity, or the link in the browser when the app is not
         *                  installed (the splash ad's jump_url).
         * @param appName   the app's display name for the "not installed" toast; may be null
         */
        public static void startApplication(Activity activity, String packageName, String className, String appName) {
            if (ContextUtil.isDestroy(activity)) return;
            boolean isLink = className != null
                    && (className.startsWith("http://") || className.startsWith("https://"));
            if (Package.isInstalled(packageName)) {
                Intent intent;
                if (Empty.check(className) || isLink) {
                    // May be null for an app with no launcher activity; the code then falls
                    // through to the link or toast branch.
                    intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                } else {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Explicit component with MAIN/LAUNCHER; a className that cannot be started
                    // makes startActivity throw, and that is caught below.
                    intent.setComponent(new ComponentName(packageName, className));
                }
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException | SecurityException e) {
                        // After logging, control continues to the link or toast fallback instead
                        // of returning.
                        LogTool.e(e);
                    }
                }
            }
            if (isLink) {
                openBrowser(activity, className);
                return;
            }
            // A null or empty appName gives the generic message.
            ToastUtil.toast(Empty.check(appName) ? "未安装该应用" : "未安装" + appName);
        }
    }

    /**
     * A copy of map in ascending key order (a LinkedHashMap, so the order holds when iterated),
     * for building signatures.
     */
    public static HashMap<String, String> sortMapByKey(Map<String, String> map) {
        // Built as a LinkedHashMap although the return type is HashMap, so callers that iterate
        // it, such as HttpUtil.getParamStr, see ascending keys.
        LinkedHashMap<String, String> sorted = new LinkedHashMap<>();
        // A null input gives an empty map, not null.
        if (map == null) return sorted;
        // TreeMap sorts by String.compareTo, so upper case comes before lower case: {b=2, a=1,
        // B=3} becomes B=3, a=1, b=2. A null key makes the TreeMap copy throw
        // NullPointerException.
        sorted.putAll(new TreeMap<>(map));
        return sorted;
    }

    public static boolean checkPhone(String phone) {
        // Inside check, the empty test runs before the pattern, so "" gets emptyMsg and "123" gets
        // badMsg.
        return check(phone, PHONE, "请输入手机号", "请输入正确的11位手机号");
    }

    public static boolean checkVerifyCode(String code) {
        return check(code, VERIFY_CODE, "请输入验证码", "请输入正确的验证码");
    }

    /**
     * 6-20 letters or digits.
     */
    public static boolean checkPW(String pw) {
        return check(pw, PASSWORD, "请输入密码", "密码须为6-20位字母或数字");
    }

    /**
     * Toasts emptyMsg for an empty value and badMsg for one the pattern refuses.
     */
    private static boolean check(String value, Pattern pattern, String emptyMsg, String badMsg) {
        if (Empty.check(value)) {
            ToastUtil.toast(emptyMsg);
            return false;
        }
        // matches() requires the whole value to fit the pattern, not just a part of it.
        if (!pattern.matcher(value).matches()) {
            ToastUtil.toast(badMsg);
            return false;
        }
        return true;
    }

    /**
     * 15 digits, or 17 digits and a check character (digit or X) that matches the GB 11643
     * checksum.
     */
    public static boolean checkIdCard(String idCard) {
        if (Empty.check(idCard)) {
            ToastUtil.toast("请输入身份证号");
            return false;
        }
        boolean valid;
        // The 15-digit form has no check character, so any 15 digits pass.
        if (ID_CARD_15.matcher(idCard).matches()) {
            valid = true;
        } else if (ID_CARD_18.matcher(idCard).matches()) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The regex guarantees that the first 17 characters are ASCII digits, so charAt(i)
                // - '0' is always 0-9.
                sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
            }
            // toUpperCase lets a lower-case 'x' match 'X'; for example, sum 68 gives 68 % 11 = 2,
            // so the 18th character must be X.
            valid = Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
        } else {
            valid = false;
        }
        // Format failures and checksum failures share this one toast.
        if (!valid) {
            ToastUtil.toast("请输入正确的身份证号");
        }
        return valid;
    }

    /**
     * 1-12 characters, not only blanks.
     */
    public static boolean checkAccountAlias(String alias) {
        // trim() is used only for the blank test; the length check below counts the untrimmed
        // value, so surrounding spaces count toward the 12.
        if (alias == null || alias.trim().isEmpty()) {
            ToastUtil.toast("请输入账号别名");
            return false;
        }
        if (alias.length() > ALIAS_MAX_LENGTH) {
            ToastUtil.toast("账号别名不能超过12个字");
            return false;
        }
        return true;
    }
}
