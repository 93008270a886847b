package com.beldano.sdk.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.beldano.sdk.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions and answers an OnPermission once the user has answered, without
 * help from the activity: the request runs in a headless fragment that receives the result.
 * <pre>
 * XXPermissions.with(activity).permission(permissions).request(callback);
 * </pre>
 * When everything is granted already, hasPermission(granted, true) is called at once.
 */
public class XXPermissions {

    public static final String FRAGMENT_TAG = "aw_permission_fragment";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    public void request(OnPermission callback) {
        if (callback == null) return;
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission) && !PermissionUtils.isSpecial(permission)) {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty() || ContextUtil.isDestroy(activity)) {
            answer(activity, permissions, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.toAsk = toAsk.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Calls exactly one method of callback from the current grant state of permissions.
     */
    static void answer(Activity activity, List<String> permissions, OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
            return;
        }
        boolean quick = false;
        for (String permission : denied) {
            // After a denial, no rationale means the system will not show the dialog again.
            if (PermissionUtils.isSpecial(permission) || activity == null
                    || !activity.shouldShowRequestPermissionRationale(permission)) {
                quick = true;
                break;
            }
        }
        callback.noPermission(denied, quick);
    }

    /**
     * Headless fragment that asks for the permissions when it is created and answers when the
     * result arrives, then removes itself.
     */
    public static class PermissionFragment extends Fragment {

        public static final int REQUEST_CODE = 1024;

        List<String> permissions;
        String[] toAsk;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across configuration changes, so the answer reaches this instance.
            setRetainInstance(true);
            if (callback == null || toAsk == null) {
                // Restored by the system without a request: nothing to answer.
                remove();
                return;
            }
            requestPermissions(toAsk, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            OnPermission answer = callback;
            callback = null;
            Activity activity = getActivity();
            remove();
            // The grant state is read back from the system, so a cancelled dialog (empty
            // results) counts as denied.
            answer(activity, this.permissions, answer);
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
