// Stand-in for the Unity engine's player activity (not served here): a plain Activity with no engine behind it.
package com.unity3d.player;

import android.app.Activity;

/**
 * The game activities extend this; it adds nothing to Activity.
 */
public class UnityPlayerActivity extends Activity {
}
