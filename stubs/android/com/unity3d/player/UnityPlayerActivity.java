package com.unity3d.player;

import android.app.Activity;

/**
 * TODO(fill) Stand-in for the game player: shows which game was asked for.
 */
public class UnityPlayerActivity extends Activity {
}
