/*
 * Passes every argument straight to TabAdapter and changes nothing, so portrait rows are bound and
 * badged exactly as TabAdapter binds them.
 */
package com.talreria.core.ui.adapter;

import android.content.Context;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.TabConfiguration;

import java.util.ArrayList;

/**
 * The tab titles for the portrait dropdown; the same rows as TabAdapter.
 */
public class TabAdapterPortrait extends TabAdapter {

	public TabAdapterPortrait(Context context, int resource, ArrayList<TabConfiguration> tabs,
			ArrayList<CharSequence> titles, ApplicationConfiguration applicationConfiguration) {
		super(context, resource, tabs, titles, applicationConfiguration);
	}
}
