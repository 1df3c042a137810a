/*
 * Adds a badge to ArrayAdapter's rows. The superclass binds each title into R.id.tabContent of the
 * given layout, and showBadge then fills R.id.badge from the tab at the same position, so tabs and
 * titles must be in the same order and of the same length.
 */
package com.talreria.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talreria.core.R;
import com.talreria.core.TabletFragmentTabsPager;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.TabConfiguration;

import java.util.ArrayList;

/**
 * The tab titles for list navigation, one per tab in the order of the tabs. A tab's badge shows
 * its count of unviewed, unexpired notifications, counted each time its row is bound.
 */
public class TabAdapter extends ArrayAdapter<CharSequence> {
	private ArrayList<TabConfiguration> tabs;

	public TabAdapter(Context context, int resource, ArrayList<TabConfiguration> tabs,
			ArrayList<CharSequence> titles, ApplicationConfiguration applicationConfiguration) {
		super(context, resource, R.id.tabContent, titles);
		this.tabs = tabs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed view and the dropdown rows both pass through showBadge, so both show the
		// current count.
		return showBadge(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showBadge(position, super.getDropDownView(position, convertView, parent));
	}

	private View showBadge(int position, View view) {
		TextView badge = (TextView) view.findViewById(R.id.badge);
		int count = TabletFragmentTabsPager.getNotificationCount(tabs.get(position));
		badge.setText(Integer.toString(count));
		// Zero hides the badge; the text is still set, so a recycled row never shows an old
		// number.
		badge.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
