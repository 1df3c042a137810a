package com.talreria.core;

import android.app.Activity;

/**
 * TODO(fill)
 */
public class ImageThumbnailsActivity extends Activity {
}
