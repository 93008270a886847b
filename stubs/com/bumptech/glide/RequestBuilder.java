// Stand-in for Glide's request manager and builder (not served here): a small working replacement.
// A resource id or Drawable is set on the view directly; a URL is downloaded on a background
// thread, decoded with BitmapFactory and set on the main thread. There is no cache and no animation.
package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {
    private static final String TAG = "Glide";

    private final Activity activity;
    private Object model;

    RequestBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The GIF is shown as the platform decodes it (its first frame). */
    public RequestBuilder asGif() {
        return this;
    }

    public RequestBuilder asDrawable() {
        return this;
    }

    public RequestBuilder load(int resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder load(Drawable drawable) {
        model = drawable;
        return this;
    }

    public RequestBuilder load(String url) {
        model = url;
        return this;
    }

    /** There is no disk cache here, so the options change nothing. */
    public RequestBuilder apply(RequestOptions options) {
        return this;
    }

    public RequestBuilder dontAnimate() {
        return this;
    }

    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        } else if (model instanceof Drawable) {
            view.setImageDrawable((Drawable) model);
        } else if (model instanceof String && !((String) model).isEmpty()) {
            fetch((String) model, view);
        } else {
            view.setImageDrawable(null);
        }
    }

    private void fetch(String url, ImageView view) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    Log.w(TAG, "load " + url + ": HTTP " + connection.getResponseCode());
                }
            } catch (Exception e) {
                Log.w(TAG, "load " + url + " failed", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (bitmap == null) {
                return;
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    view.setImageBitmap(result);
                }
            });
        }, "image-load");
        thread.setDaemon(true);
        thread.start();
    }
}
