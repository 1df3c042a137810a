/*
 * Supplies one grid cell per tab of the application configuration, reading getTabs on every call,
 * so positions are tab indexes. Each cell shows the tab title and a notification badge, plus the
 * tab's iconHighlight image at 64 dip square when it names one.
 */
package com.talreria.core.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talreria.core.R;
import com.talreria.core.TabletFragmentTabsPager;
import com.talreria.core.Utils;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.TabConfiguration;

/**
 * The tabs for the sliding drawer grid: title, and the tab's iconHighlight image when it has one.
 * A position is the tab index. A tab's badge shows its count of unviewed, unexpired notifications.
 */
public class SlidingDrawerGridAdapter extends BaseAdapter {
	private Context context;
	private ApplicationConfiguration applicationConfiguration;

	public SlidingDrawerGridAdapter(Context context, ApplicationConfiguration applicationConfiguration,
			Activity activity) {
		this.context = context;
		this.applicationConfiguration = applicationConfiguration;
	}

	@Override
	public int getCount() {
		return applicationConfiguration.getTabs().size();
	}

	@Override
	public TabConfiguration getItem(int position) {
		return applicationConfiguration.getTabs().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.drawer_grid_item, parent, false);
		TabConfiguration tab = getItem(position);
		((TextView) view.findViewById(R.id.drawerTitle)).setText(tab.getTitle());
		TextView badge = (TextView) view.findViewById(R.id.badge);
		// The badge count is computed again on each bind rather than stored.
		int count = TabletFragmentTabsPager.getNotificationCount(tab);
		badge.setText(Integer.toString(count));
		// The text is written even for zero; only the visibility hides it.
		badge.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
		ImageView icon = (ImageView) view.findViewById(R.id.drawerIcon);
		// Cleared first so a recycled cell doesn't keep the previous tab's image.
		icon.setImageDrawable(null);
		if (Utils.isEmpty(tab.getIconHighlight())) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			// The image is requested at 64 dip in both directions, converted to pixels for the
			// device's density.
			int size = Utils.fromDipToPixels(context, 64);
			Utils.setDrawable(context, icon, tab.getIconHighlight(), size, size);
		}
		return view;
	}
}
