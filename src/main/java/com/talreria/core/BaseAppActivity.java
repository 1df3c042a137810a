/*
 * Gives plain activities the shared application configuration and a tint drawable for the
 * navigation buttons, as SherlockBaseAppActivity does for action bar activities.
 */
package com.talreria.core;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.talreria.core.model.ApplicationConfiguration;

/**
 * Base of the full screen activities without an action bar.
 */
public class BaseAppActivity extends Activity {

	/**
	 * Blocks while the session and configuration load the first time, and may return null.
	 */
	public ApplicationConfiguration getApplicationConfiguration() {
		return BaseAppHelper.loadApplicationConfiguration();
	}

	public Drawable getNavigationButtonsDrawable(ApplicationConfiguration applicationConfiguration) {
		// Needs a non-null configuration, so callers check the getter's result first.
		return new ColorDrawable(Utils.getColorValue(applicationConfiguration.getNavBarTint()));
	}
}
