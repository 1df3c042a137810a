package com.talreria.core;

import android.content.Context;

/**
 * TODO(fill) Tells the app's widgets to update.
 */
public class NotificationService {

	public static void updateWidgets(Context context) {
	}
}
