/*
 * Runnable that has the hosting activity, cast to SherlockBaseAppActivity, load the HTML page for
 * a category key into the given container. It passes the activity itself as the last argument.
 */
package com.talreria.core;

import android.view.ViewGroup;

class LoaderCursorSupport$CursorLoaderListFragment$6$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$6 callback;
    private final String categoryKey;
    private final ViewGroup container;

    LoaderCursorSupport$CursorLoaderListFragment$6$1(LoaderCursorSupport$CursorLoaderListFragment$6 callback, String categoryKey, ViewGroup container) {
        this.callback = callback;
        // The category key whose page is loaded, passed as given.
        this.categoryKey = categoryKey;
        this.container = container;
    }

    @Override
    public void run() {
        ((SherlockBaseAppActivity) this.callback.fragment.getActivity()).loadHTMLPage(this.categoryKey, this.container, this.callback.fragment.getActivity());
    }
}
