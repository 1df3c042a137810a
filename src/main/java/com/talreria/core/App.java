/*
 * Sets up process-wide state once, when the application starts: whether the screen is
 * tablet-sized, the device maker, the user agent and tracking flag from resources, the analytics
 * instance, and the ResourceManager that BaseAppHelper loads the session and configuration
 * through. Other classes read these public static fields directly, so the values hold only after
 * onCreate has run.
 */
package com.talreria.core;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.talreria.core.resources.ResourceManager;

public class App extends Application {
	public static String userAgent;
	public static boolean isFragmentInitiated = false;
	public static boolean isTablet = false;
	public static String manufacturer = "";
	public static String AMAZON = "amazon";
	public static boolean isTrackingEnabled = false;
	public static BaseAppActivityHelper baseHelper;
	public static GoogleAnalytics mGaInstance;
	public static Tracker mGaTracker;
	public static Tracker mBallyGaTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Screens of size LARGE or more are tablets.
		isTablet = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		manufacturer = Build.MANUFACTURER;
		userAgent = getString(R.string.user_agent);
		isTrackingEnabled = getResources().getBoolean(R.bool.tracking_enabled);
		mGaInstance = GoogleAnalytics.getInstance(this);
		// Must be assigned here, before any activity or LocalNotificationService reaches
		// BaseAppHelper.loadApplicationConfiguration, which calls methods on it directly.
		BaseAppHelper.resourceManager = new ResourceManager(this);
	}
}
