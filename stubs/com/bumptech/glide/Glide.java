// Stand-in for Glide's entry point (not served here): a small working replacement. with() starts a
// RequestBuilder that sets a resource or Drawable at once and fetches a URL off the main thread.
package com.bumptech.glide;

import android.app.Activity;

public final class Glide {

    private Glide() {
    }

    public static RequestBuilder with(Activity activity) {
        return new RequestBuilder(activity);
    }
}
