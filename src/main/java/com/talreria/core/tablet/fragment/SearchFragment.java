/*
 * Search results list that stores the query until its view exists. initSearchContent runs the
 * search at once if the view is there; otherwise onViewCreated runs it with the stored text. Both
 * call the superclass method directly, so the override is not re-entered. A positive fragmentWidth
 * is set on the root view as it is created.
 */
package com.talreria.core.tablet.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talreria.core.LoaderCursorSupport;

/**
 * Search results on tablets, as wide as the entry view they stand in for. The activity asks for
 * the search right after adding the fragment: the query waits until the list exists.
 */
public class SearchFragment extends LoaderCursorSupport.CursorLoaderListFragment {
	/**
	 * Must be set before the view is created; zero or less keeps the inflated layout's size.
	 */
	public int fragmentWidth;
	private String searchText;

	public SearchFragment() {
		// An empty arguments bundle, so getArguments() is never null for code reading keys from
		// it.
		setArguments(new Bundle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (fragmentWidth > 0) {
			view.setLayoutParams(new ViewGroup.LayoutParams(fragmentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			if (searchText != null) {
				super.initSearchContent(searchText, getActivity());
			}
		} catch (Exception e) {
			Log.e("SearchFragment", "Unable to search " + searchText, e);
		}
	}

	@Override
	public void initSearchContent(String searchText, FragmentActivity parent) throws Exception {
		this.searchText = searchText;
		if (getView() != null) {
			super.initSearchContent(searchText, parent);
		}
	}

	/**
	 * The results have no category of their own (no "category" argument); a "List" header among
	 * them still opens its list.
	 */
	@Override
	public void initContent(String categoryKey) {
		// A null key, as for search results, loads nothing; a real key opens that list through the
		// superclass.
		if (categoryKey != null) {
			super.initContent(categoryKey);
		}
	}
}
