package com.talreria.core.tablet.fragment;

import com.talreria.core.LoaderCursorSupport;

/**
 * TODO(fill) Search results on tablets.
 */
public class SearchFragment extends LoaderCursorSupport.CursorLoaderListFragment {
	public int fragmentWidth;
}
