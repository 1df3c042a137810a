/*
 * Builds the phone main screen from the application configuration and swaps fragments as tabs are
 * picked. onCreate forwards tablets with the same extras; otherwise initUI fills the action bar's
 * list navigation, whose selection calls onNavigationItemSelected to put a list or map fragment in
 * the content. The static prevCategoryKey of CursorLoaderListFragment is shared state: a tab
 * change clears it, and onBackPressed reads it to step back out of a nested list.
 */
package com.talreria.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.TabConfiguration;
import com.talreria.core.tablet.fragment.TabletMapViewFragment;
import com.talreria.core.ui.adapter.TabAdapter;

import java.util.ArrayList;

/**
 * Phone main screen: the configuration's tabs in the action bar's list navigation, the selected
 * tab's category list below. Tablets are handed on to TabletFragmentTabsPager.
 */
public class FragmentTabsPager extends SherlockBaseAppActivity implements ActionBar.OnNavigationListener {
	/**
	 * Uses the tablet screen's extra key, so an intent built for either screen picks the same
	 * starting tab.
	 */
	public static String ITEM_POSITION = TabletFragmentTabsPager.ITEM_POSITION;
	/**
	 * The tab shown; the host may report one selection twice, and a second list would load again.
	 */
	private int shownPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.isTablet) {
			Intent tabletIntent = new Intent(this, TabletFragmentTabsPager.class);
			if (getIntent().getExtras() != null) {
				// The extras are carried over so the tablet screen opens the same tab, category or
				// map.
				tabletIntent.putExtras(getIntent().getExtras());
			}
			startActivity(tabletIntent);
			// finish keeps this phone screen off the back stack, and return skips the phone setup
			// below.
			finish();
			return;
		}
		ApplicationConfiguration applicationConfiguration = getApplicationConfiguration();
		// With no configuration (server unreachable) the screen stays empty; nothing here tries
		// again.
		if (applicationConfiguration != null) {
			initUI(applicationConfiguration);
		}
	}

	@Override
	public void initUI(ApplicationConfiguration applicationConfiguration) {
		ArrayList<TabConfiguration> tabs = applicationConfiguration.getTabs();
		ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
		for (TabConfiguration tab : tabs) {
			titles.add(tab.getTitle());
		}
		// The adapter keeps the order of tabs, so a navigation position indexes getTabs directly.
		TabAdapter adapter = new TabAdapter(this, R.layout.sherlock_spinner_item_new, tabs, titles,
				applicationConfiguration);
		adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item_new);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getNavigationBarDrawable(applicationConfiguration));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, this);
		// Selecting the start tab calls onNavigationItemSelected, which loads the first content; a
		// missing extra means tab 0.
		actionBar.setSelectedNavigationItem(getIntent().getIntExtra(ITEM_POSITION, 0));
	}

	/**
	 * Shows the tab's first category, or what the extras ask for on the tab this screen was
	 * started with: the "tag" category, or the map of showOnTheMap / showListOnTheMap.
	 */
	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		if (position == shownPosition) {
			return true;
		}
		shownPosition = position;
		// A new tab starts with no nested-list history, so Back leaves the activity rather than
		// going into the old tab's list.
		LoaderCursorSupport.CursorLoaderListFragment.prevCategoryKey = null;
		// The configuration is cached and non-null here, because initUI only ran with a non-null
		// one.
		TabConfiguration tab = getApplicationConfiguration().getTabs().get(position);
		// Extras apply only to the tab the screen started on: started with ITEM_POSITION 2 and tag
		// "news", tab 2 shows "news" while tab 1 shows its own first category.
		boolean startTab = position == getIntent().getIntExtra(ITEM_POSITION, 0);
		Bundle arguments = new Bundle();
		Fragment fragment;
		// isMap or isMapList on the start tab shows the map with the "category" and
		// "map_list_category" extras instead of a list.
		if (startTab && (getIntent().getBooleanExtra("isMap", false)
				|| getIntent().getBooleanExtra("isMapList", false))) {
			fragment = new TabletMapViewFragment();
			arguments.putString("category", getIntent().getStringExtra("category"));
			arguments.putString("map_list_category", getIntent().getStringExtra("map_list_category"));
		} else {
			fragment = new LoaderCursorSupport.CursorLoaderListFragment();
			// The first category sets grid or list mode even when the tag extra picks another
			// category, so every tab needs at least one category.
			CategoryConfiguration category = tab.getCategories().get(0);
			String key = startTab ? getIntent().getStringExtra("tag") : null;
			arguments.putString("category", key != null ? key : category.getKey());
			// Only type "ListGrid" gives a grid; any other type, null included, gives a list.
			arguments.putBoolean("isGrid", "ListGrid".equals(category.getType()));
		}
		fragment.setArguments(arguments);
		// replace drops the previous tab's fragment and nothing goes on the back stack, so Back
		// never returns to an earlier tab.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		return true;
	}

	/**
	 * Back from a nested list shows the list it was opened from; otherwise (an entry shown over
	 * the list, or no nested list) as usual.
	 */
	@Override
	public void onBackPressed() {
		Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
		String previous = LoaderCursorSupport.CursorLoaderListFragment.prevCategoryKey;
		// Only a list fragment showing a key other than the remembered one steps back; if the keys
		// match there is nowhere to go.
		if (shown instanceof LoaderCursorSupport.CursorLoaderListFragment && previous != null
				&& !previous.equals(((LoaderCursorSupport.CursorLoaderListFragment) shown).categoryKey)) {
			// Cleared before reloading, so this step back is taken once.
			LoaderCursorSupport.CursorLoaderListFragment.prevCategoryKey = null;
			((LoaderCursorSupport.CursorLoaderListFragment) shown).initContent(previous);
		} else {
			// With an entry shown over the list, the entry is the topmost fragment, so this pops
			// it and the hidden list comes back.
			super.onBackPressed();
		}
	}
}
