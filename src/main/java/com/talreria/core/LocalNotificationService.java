package com.talreria.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.TabConfiguration;

/**
 * Posts the count of unviewed, unexpired headers of the notification-group categories of every
 * tab in the status bar, then stops. Works off the UI thread, as loading the configuration may
 * go to the server.
 */
public class LocalNotificationService extends Service {
	static final String CHANNEL_ID = "notifications";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public void run() {
				ApplicationConfiguration applicationConfiguration = BaseAppHelper.loadApplicationConfiguration();
				int count = 0;
				if (applicationConfiguration != null) {
					for (TabConfiguration tab : applicationConfiguration.getTabs()) {
						count += TabletFragmentTabsPager.getNotificationCount(tab);
					}
				}
				if (count > 0) {
					postNotification(count);
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void postNotification(int count) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notificationCount, count))
				.setNumber(count)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, FragmentTabsPager.class),
						PendingIntent.FLAG_IMMUTABLE));
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.notificationChannel), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		manager.notify(1, builder.getNotification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
