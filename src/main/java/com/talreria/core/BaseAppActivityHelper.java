/*
 * Resolves dfmp links and the current category for one SherlockBaseAppActivity. doAction parses a
 * link and calls back into the activity's showEntry. getCurrentCategoryConfiguration reads the
 * activity's intent extras and walks the configuration's tabs. Both depend on the activity passed
 * at construction.
 */
package com.talreria.core;

import android.net.Uri;
import android.util.Log;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.TabConfiguration;

/**
 * Works for one activity: the dfmp: links of its pages and the configuration of its category.
 */
public class BaseAppActivityHelper {
	/**
	 * While true, the tweet thread sends no tweets to the list.
	 */
	public static boolean haltTwitter = false;
	protected final SherlockBaseAppActivity activity;

	public BaseAppActivityHelper(SherlockBaseAppActivity activity) {
		this.activity = activity;
	}

	/**
	 * Performs a dfmp link: its host names the action, its path the content id, for example
	 * dfmp://entry/123 shows entry 123.
	 */
	public void doAction(Object source, String categoryKey, String url) {
		Uri uri = Uri.parse(url);
		String action = uri.getHost();
		String cid = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
		if ("entry".equalsIgnoreCase(action)) {
			activity.showEntry(false, cid);
		} else {
			Log.w("BaseAppActivityHelper", "Unknown action in " + url);
		}
	}

	public int getSliderContentBgColor(ApplicationConfiguration applicationConfiguration) {
		return Utils.getColorValue(applicationConfiguration.getSliderContentBgColor());
	}

	/**
	 * The configuration of the activity's current category, its "tag" or "category" extra; null
	 * when the configuration has no such category.
	 */
	public CategoryConfiguration getCurrentCategoryConfiguration() {
		// "tag" wins over "category" when both extras are set.
		String key = activity.getIntent().getStringExtra("tag");
		if (key == null) {
			key = activity.getIntent().getStringExtra("category");
		}
		// Tabs and categories are searched in order and the first matching key wins, so a
		// duplicate key resolves to the earliest one.
		for (TabConfiguration tab : activity.getApplicationConfiguration().getTabs()) {
			for (CategoryConfiguration category : tab.getCategories()) {
				// equals is called on the category's key, so a null key from missing extras
				// matches nothing and the method returns null.
				if (category.getKey().equals(key)) {
					return category;
				}
			}
		}
		return null;
	}
}
