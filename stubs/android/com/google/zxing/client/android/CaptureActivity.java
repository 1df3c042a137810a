package com.google.zxing.client.android;

import android.app.Activity;

/**
 * TODO(fill) Stand-in for the camera barcode scanner: the code is typed instead of seen.
 */
public class CaptureActivity extends Activity {
}
