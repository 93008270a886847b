// Stand-in for androidx.core's ViewCompat (not served here): a small replacement that sets the
// elevation through the platform View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    protected ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
