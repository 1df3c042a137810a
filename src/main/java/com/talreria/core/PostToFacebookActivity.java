package com.talreria.core;

import android.app.Activity;

/**
 * TODO(fill)
 */
public class PostToFacebookActivity extends Activity {
}
