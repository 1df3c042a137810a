/*
 * Refreshes notification-group content and reports on it once per start. onStartCommand hands
 * everything to a new thread, which needs the shared configuration first, then reloads categories,
 * counts per tab, posts if the total is positive, broadcasts a widget update and stops the
 * service, in that order.
 */
package com.talreria.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.TabConfiguration;

/**
 * Loads the notification-group categories of every tab (the resource manager keeps them on the
 * device), posts the count of their unviewed, unexpired headers in the status bar, has the badges
 * redrawn, then stops. Works off the UI thread, as loading goes to the server.
 */
public class LocalNotificationService extends Service {
	/**
	 * Channel id used on API 26 and later for every post.
	 */
	static final String CHANNEL_ID = "notifications";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public void run() {
				// Blocks this thread on first load; a null result skips counting, so count stays 0
				// and nothing is posted.
				ApplicationConfiguration applicationConfiguration = BaseAppHelper.loadApplicationConfiguration();
				int count = 0;
				if (applicationConfiguration != null) {
					for (TabConfiguration tab : applicationConfiguration.getTabs()) {
						for (CategoryConfiguration category : tab.getCategories()) {
							if (category.isNotificationGroup()) {
								try {
									// A failing category is logged and the rest still load, so a
									// count is still made from what the device holds.
									BaseAppHelper.getResourceManager().loadCategoryContentList(applicationConfiguration,
											BaseAppHelper.sessionId, category.getKey());
								} catch (Exception e) {
									Log.e("LocalNotificationService", "Unable to load " + category.getKey(), e);
								}
							}
						}
						// Counted after the tab's categories reload, so the count includes fresh
						// headers; every tab is counted, with or without notification groups.
						count += TabletFragmentTabsPager.getNotificationCount(tab);
					}
				}
				if (count > 0) {
					postNotification(count);
				}
				// Widgets are told to update even when the count is zero, so they redraw cleared
				// badges.
				NotificationService.updateWidgets(LocalNotificationService.this);
				// The worker thread, not onStartCommand, decides when the service ends.
				stopSelf();
			}
		}.start();
		// The system does not restart the service if it is killed mid-work.
		return START_NOT_STICKY;
	}

	private void postNotification(int count) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A tap opens FragmentTabsPager, which forwards to the tablet screen on tablets, and
		// auto-cancel removes the notification.
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notificationCount, count))
				.setNumber(count)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, FragmentTabsPager.class),
						PendingIntent.FLAG_IMMUTABLE));
		// Channels are required from API 26; the same id is used every time, so repeated posts
		// share one channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.notificationChannel), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// Fixed id 1, so each post replaces the previous notification instead of adding another.
		manager.notify(1, builder.getNotification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
