/*
 * Runs on the UI thread to put a loaded category list into the fragment's adapter, attach that
 * adapter to the given list view, expand every group and set the list background. It then sets the
 * empty text to the no_results string and ends the activity's loading state. Each of the three
 * steps has its own try block, so a failure in one does not skip the next.
 */
package com.talreria.core;

import android.widget.ExpandableListView;

import com.talreria.core.model.CategoryContentList;

class LoaderCursorSupport$CursorLoaderListFragment$7$1 implements Runnable
{
	private final CategoryContentList resource;
	final LoaderCursorSupport$CursorLoaderListFragment$7 callback;
	private final ExpandableListView categoriesListView;

	LoaderCursorSupport$CursorLoaderListFragment$7$1(LoaderCursorSupport$CursorLoaderListFragment$7 callback, CategoryContentList list, ExpandableListView view)
	{
		this.callback = callback;
		resource = list;
		categoriesListView = view;
	}

	public void run()
	{
		try
		{
			// A null list or adapter skips the binding, yet the empty text and finishLoading still
			// run.
			if (resource != null && callback.fragment.mCategoriesContentListAdapter != null)
			{
				callback.fragment.mCategoriesContentListAdapter.setCategoryContentList(resource);

				categoriesListView.setAdapter(callback.fragment.mCategoriesContentListAdapter);

				// Expands every group; with three groups, indexes 0, 1 and 2 are expanded.
				for (int i = 0; i < callback.fragment.mCategoriesContentListAdapter.getGroupCount(); i++)
				{
					categoriesListView.expandGroup(i);
				}

				callback.fragment.initListBackground(resource,categoriesListView);
			}
		}
		catch (Exception e)
		{
		}
		try {
			callback.fragment.setEmptyText(callback.fragment.getResources().getString(R.string.no_results));
		} catch (Exception e){}
		
		try
		{
			((SherlockBaseAppActivity) callback.fragment.getActivity()).finishLoading();
		}
		catch (Exception e)
		{
		}
	}
}
