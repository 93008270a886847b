/*
 * Sets up the application in order: ad placement IDs, the AwSDKManage application hook, then the
 * AndroidSdk. Its constructor reads preferences through MainApp.instance().
 */
package com.calsanex.snake.dash.io;

import com.ralvivo.topon.AdvertParameter;
import com.beldano.sdk.AwSDKManage;
import com.zenbevio.app_module_core.BaseGameApp;

public class MainApp extends BaseGameApp {
    @Override
    public void onCreate() {
        super.onCreate();

        AdvertParameter.Init("YOUR_PLACEMENT_ID_1", "YOUR_PLACEMENT_ID_2", "YOUR_PLACEMENT_ID_3", "YOUR_PLACEMENT_ID_4");
        AwSDKManage.getInstance().initApplication(this);
        sdk = new AndroidSdk();
        sdk.OnApplication(this);
    }
}
