/*
 * Sends the widget update broadcast, limited to this app's package so only its own widget
 * providers receive it.
 */
package com.talreria.core;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's widgets to update.
 */
public class NotificationService {

	public static void updateWidgets(Context context) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
