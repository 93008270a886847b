/*
 * Application that creates one XiaoMiSdk per process and passes it the Application before any
 * activity starts.
 */
package com.pelredex.wormsdash;

import com.zenbevio.app_module_core.BaseGameApp;

public class MainApp extends BaseGameApp {

    @Override
    public void onCreate() {
        super.onCreate();
        sdk = new XiaoMiSdk();
        sdk.OnApplication(this);
    }
}
