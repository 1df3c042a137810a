package com.talreria.core.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.TabConfiguration;

import java.util.ArrayList;

/**
 * The tab titles for list navigation, one per tab in the order of the tabs.
 */
public class TabAdapter extends ArrayAdapter<CharSequence> {

	public TabAdapter(Context context, int resource, ArrayList<TabConfiguration> tabs,
			ArrayList<CharSequence> titles, ApplicationConfiguration applicationConfiguration) {
		super(context, resource, titles);
	}
}
