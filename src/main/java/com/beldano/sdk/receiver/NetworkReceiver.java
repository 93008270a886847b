package com.beldano.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.SDKConfigUtil;

/**
 * Listens for connectivity changes. Once the network is up and the SDK config has never been
 * requested, it starts that request (quietly, without a progress dialog). On a fresh install
 * this is what fetches the config.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if ("NONE".equals(DeviceUtil.GetNetworkType())) {
            return;
        }
        if (!SDKConfigUtil.sdkConfigRequest) {
            SDKConfigUtil.getSdkConfig(false, null);
        }
    }
}
