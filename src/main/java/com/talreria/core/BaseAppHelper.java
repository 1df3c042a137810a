/*
 * Holds the process-wide ResourceManager, session id and application configuration in static
 * fields. The synchronized loader opens a session and fetches the configuration once, then hands
 * the cached copy to every later caller. The callback overload runs that same loader on a new
 * thread and posts the result to the main looper. App must set resourceManager before either
 * loader runs.
 */
package com.talreria.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.resources.ResourceManager;

/**
 * Shared by both base activities: the resource manager, and the server session and application
 * configuration, loaded once.
 */
public class BaseAppHelper {
	/**
	 * Thirty days in seconds.
	 */
	public static long thirtyDayTimePeriod = 30L * 24 * 60 * 60;
	/**
	 * Assigned by App.onCreate, which is why the field is package-private.
	 */
	static ResourceManager resourceManager;
	/**
	 * Written by the loader; getSessionId calls the loader before reading it.
	 */
	static String sessionId;
	private static ApplicationConfiguration applicationConfiguration;

	public static ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * Opens a session and loads the configuration on first use; null while the server can't be
	 * reached.
	 */
	static synchronized ApplicationConfiguration loadApplicationConfiguration() {
		// A failed load leaves the field null, so the next call tries again; synchronized keeps
		// concurrent callers from opening two sessions.
		if (applicationConfiguration == null) {
			try {
				// The session comes first because the configuration request takes its id.
				sessionId = resourceManager.getSession();
				applicationConfiguration = resourceManager.getApplicationConfiguration(sessionId);
			} catch (Exception e) {
				Log.e("BaseAppHelper", "Unable to load the application configuration", e);
			}
		}
		return applicationConfiguration;
	}

	/**
	 * Loads the configuration off the UI thread and hands it to the handler on the UI thread.
	 */
	static void loadApplicationConfiguration(final ApplicationConfigurationCallbackHandler handler) {
		new Thread() {
			public void run() {
				final ApplicationConfiguration loaded = loadApplicationConfiguration();
				// Posting to the main looper lets onResult touch views; the handler receives null
				// when loading failed.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						handler.onResult(loaded);
					}
				});
			}
		}.start();
	}

	public static abstract class ApplicationConfigurationCallbackHandler {
		public abstract void onResult(ApplicationConfiguration applicationConfiguration);
	}
}
