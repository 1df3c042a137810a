/*
 * Category list fragment with optional divider and padding styling, set through the second
 * constructor and applied after the superclass builds its view. The category key travels in the
 * arguments bundle. When no key is set, onActivityCreated fills in the current section's first
 * category before the superclass call. setSection stores a new key, and after onActivityCreated it
 * also loads that key directly.
 */
package com.talreria.core.tablet.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.talreria.core.LoaderCursorSupport;
import com.talreria.core.SherlockBaseAppActivity;
import com.talreria.core.TabletFragmentTabsPager;

/**
 * The section's category list on tablets. It keeps its own arguments, so it also works when
 * declared in a layout: without a "category" it shows the current section's first category.
 */
public class TabletListFragment extends LoaderCursorSupport.CursorLoaderListFragment {
	private boolean styled = false;
	private int dividerColor;
	private float dividerHeight;
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;
	private boolean activityCreated = false;

	public TabletListFragment() {
		// Own bundle, so the category key can be put into it whether or not the creator supplied
		// arguments.
		setArguments(new Bundle());
	}

	/**
	 * Divider height and paddings in dp.
	 */
	public TabletListFragment(int dividerColor, float dividerHeight, int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom) {
		// Chains to the default constructor to get the arguments bundle.
		this();
		this.styled = true;
		this.dividerColor = dividerColor;
		this.dividerHeight = dividerHeight;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (styled) {
			float density = getResources().getDisplayMetrics().density;
			ExpandableListView list = getExpandableListView();
			list.setDivider(new ColorDrawable(dividerColor));
			// dp to pixels, truncated: 1.5 dp at density 2.0 gives 3 px, and 0.4 dp at density 1.0
			// gives 0.
			list.setDividerHeight((int) (dividerHeight * density));
			list.setPadding((int) (paddingLeft * density), (int) (paddingTop * density),
					(int) (paddingRight * density), (int) (paddingBottom * density));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Filled before the superclass call, so the key is in place when that call runs.
		if (getArguments().getString("category") == null) {
			getArguments().putString("category", getFirstCategoryKey(TabletFragmentTabsPager.itemPosition));
		}
		super.onActivityCreated(savedInstanceState);
		activityCreated = true;
	}

	/**
	 * Shows the bundle's "tab" category, else section position's first category. Until the list
	 * has started, the key waits in the arguments, which onActivityCreated loads.
	 */
	public void setSection(int position, Bundle bundle) {
		// A bundle without "tab" gives a null key; only a null bundle falls back to the section's
		// first category.
		String key = bundle != null ? bundle.getString("tab") : getFirstCategoryKey(position);
		getArguments().putString("category", key);
		if (activityCreated) {
			initContent(key);
		}
	}

	/**
	 * Throws if the position has no tab or the tab has no categories.
	 */
	private String getFirstCategoryKey(int position) {
		return ((SherlockBaseAppActivity) getActivity()).getApplicationConfiguration().getTabs().get(position)
				.getCategories().get(0).getKey();
	}
}
