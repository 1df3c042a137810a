package com.talreria.core.tablet.fragment;

import android.os.Bundle;

import com.talreria.core.LoaderCursorSupport;

/**
 * TODO(fill) The section's category list on tablets.
 */
public class TabletListFragment extends LoaderCursorSupport.CursorLoaderListFragment {

	public TabletListFragment() {
	}

	public TabletListFragment(int dividerColor, float dividerHeight, int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom) {
	}

	public void setSection(int position, Bundle bundle) {
	}
}
