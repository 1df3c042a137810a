package com.talreria.core.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.TabConfiguration;

import java.util.ArrayList;

/**
 * TODO(fill) The tab titles for list navigation.
 */
public class TabAdapter extends ArrayAdapter<CharSequence> {

	public TabAdapter(Context context, int resource, ArrayList<TabConfiguration> tabs,
			ArrayList<CharSequence> titles, ApplicationConfiguration applicationConfiguration) {
		super(context, resource, titles);
	}
}
