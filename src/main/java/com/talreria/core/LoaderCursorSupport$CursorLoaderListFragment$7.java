/*
 * Receives a loaded category list, calls Utils.disableThreadPolicy, then posts a runnable to the
 * activity's UI thread with the list and the target list view. All view changes happen in that
 * runnable.
 */
package com.talreria.core;

import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;

import com.talreria.core.model.CategoryContentList;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$7 implements XmlResourceLoadedCallback<CategoryContentList> {
    private final FragmentActivity activity;
    final LoaderCursorSupport.CursorLoaderListFragment fragment;
    private final ExpandableListView categoriesListView;

    LoaderCursorSupport$CursorLoaderListFragment$7(LoaderCursorSupport.CursorLoaderListFragment fragment, FragmentActivity activity, ExpandableListView categoriesListView) {
        this.fragment = fragment;
        this.activity = activity;
        this.categoriesListView = categoriesListView;
    }

    public void xmlResourceLoaded(final CategoryContentList resource) {
        Utils.disableThreadPolicy();


        // A null resource is passed on as is; the runnable checks it before binding and still
        // finishes loading.
        activity.runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$7$1(this, resource, categoriesListView));
    }
}
