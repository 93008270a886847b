// Stand-in for TopOn's ATBannerListener (TopOn's SDK is not served here): only the callbacks the
// project implements.
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerShow(ATAdInfo atAdInfo);
}
