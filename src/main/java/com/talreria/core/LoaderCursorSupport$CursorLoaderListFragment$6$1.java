package com.talreria.core;

import android.view.ViewGroup;

class LoaderCursorSupport$CursorLoaderListFragment$6$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$6 this$2;
    private final String val$categoryKey;
    private final ViewGroup val$container;

    LoaderCursorSupport$CursorLoaderListFragment$6$1(LoaderCursorSupport$CursorLoaderListFragment$6 this$2, String str, ViewGroup viewGroup) {
        this.this$2 = this$2;
        this.val$categoryKey = str;
        this.val$container = viewGroup;
    }

    /**
     * Loads the HTML page for categoryKey into the captured container. The host activity must be a
     * SherlockBaseAppActivity, or the cast throws.
     */
    @Override
    public void run() {
        ((SherlockBaseAppActivity) this.this$2.fragment.getActivity()).loadHTMLPage(this.val$categoryKey, this.val$container, this.this$2.fragment.getActivity());
    }
}
