// Stand-in for the MSA device-id (OAID) SDK (not served here): always answers "not supported".
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";

    /** Calls the listener at once with false and a supplier that has no OAID. */
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.d(TAG, "InitSdk: OAID not supported here");
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
    }
}
