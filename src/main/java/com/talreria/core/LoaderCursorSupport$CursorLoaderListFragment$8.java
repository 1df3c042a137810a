/*
 * Receives a loaded category list for one category key. When the list and the fragment's adapter
 * are both present, it disables the thread policy and posts a runnable to the UI thread that binds
 * the list. Otherwise it only ends the activity's loading state.
 */
package com.talreria.core;

import com.talreria.core.model.CategoryContentList;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$8 implements XmlResourceLoadedCallback<CategoryContentList> {
    private final String categoryKey;
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$8(LoaderCursorSupport.CursorLoaderListFragment fragment, String s) {
        this.fragment = fragment;
        categoryKey = s;
    }

    public void xmlResourceLoaded(final CategoryContentList resource) {
        // The result is dropped when the adapter or the resource is null; loading still finishes.
        if (fragment.mCategoriesContentListAdapter != null && resource != null) {
            Utils.disableThreadPolicy();
            // The category key is passed through so the runnable can open that category's content
            // when the intent requests it.
            fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$8$1(this, resource, categoryKey));
        } else {
            ((SherlockBaseAppActivity) fragment.getActivity()).finishLoading();
        }
    }
}
