// Stand-in for Glide's DiskCacheStrategy (not served here): a small replacement holding the one
// strategy the code names.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
