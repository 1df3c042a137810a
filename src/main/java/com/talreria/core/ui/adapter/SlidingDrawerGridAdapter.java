package com.talreria.core.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talreria.core.model.ApplicationConfiguration;

/**
 * TODO(fill) Tab titles and icons for the sliding drawer grid.
 */
public class SlidingDrawerGridAdapter extends BaseAdapter {

	public SlidingDrawerGridAdapter(Context context, ApplicationConfiguration applicationConfiguration,
			Activity activity) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
