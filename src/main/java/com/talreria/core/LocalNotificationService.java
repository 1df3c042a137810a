package com.talreria.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * TODO(fill) Posts the count of unviewed notifications, then stops.
 */
public class LocalNotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
