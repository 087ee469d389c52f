// Stand-in for the activity that the Unity engine provides; nothing of the engine is rebuilt.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
