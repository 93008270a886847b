// Stand-in for Glide's RequestOptions (not served here): a small replacement; the replacement
// loader has no cache, so the strategy is accepted and has no effect.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }
}
