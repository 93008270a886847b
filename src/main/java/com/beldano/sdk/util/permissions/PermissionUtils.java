package com.beldano.sdk.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {

    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Android 11 and up: all-files access (MANAGE_EXTERNAL_STORAGE, the one PermissionsUtil asks
     * for there); below: WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasStoragePermission(Activity activity) {
        return isGranted(activity, isAndroid11()
                ? Manifest.permission.MANAGE_EXTERNAL_STORAGE
                : Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static boolean isGranted(Context context, String permission) {
        if (context == null) return false;
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return isAndroid11() && isExternalStorageManager(context);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The check of Environment.isExternalStorageManager() for this app: the all-files app-op,
     * falling back to the permission itself while the op is at its default.
     */
    private static boolean isExternalStorageManager(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) return false;
        int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Permissions that requestPermissions cannot grant; the user grants them in the settings.
     */
    static boolean isSpecial(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }
}
