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
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.TabConfiguration;

import java.util.Date;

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
						count += getNotificationCount(tab);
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

	/**
	 * As TabletFragmentTabsPager counts a tab's badge: an expiration equal to now still counts.
	 */
	private static int getNotificationCount(TabConfiguration tabConfiguration) {
		int result = 0;
		for (CategoryConfiguration cc : tabConfiguration.getCategories()) {
			if (cc.isNotificationGroup()) {
				CategoryContentList ccl = BaseAppHelper.getResourceManager().loadOldCategoryContentList(cc.getKey());
				if (ccl != null) {
					for (CategoryContent content : ccl.getCategoryContent()) {
						for (ContentHeader contentHeader : content.getHeaders()) {
							if (!contentHeader.isViewed() && (contentHeader.getExpirationDate().compareTo(new Date()) >= 0)) {
								result++;
							}
						}
					}
				}
			}
		}
		return result;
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
