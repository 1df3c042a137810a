package com.talreria.core;

import android.app.Activity;

/**
 * TODO(fill)
 */
public class PostToTwitterActivity extends Activity {
}
