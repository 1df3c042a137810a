/*
 * UI-thread runnable that asks the tablet pager activity to navigate to a tab position with the
 * given bundle. For position 0 it first sets TabletFragmentTabsPager.itemPosition to -1.
 */
package com.talreria.core;

import android.os.Bundle;

class LoaderCursorSupport$CursorLoaderListFragment$14$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$14 callback;
    private final Bundle bundle;
    /**
     * Tab index found by the $14 callback; it is 0 when no tab matched.
     */
    private final int position;

    LoaderCursorSupport$CursorLoaderListFragment$14$1(LoaderCursorSupport$CursorLoaderListFragment$14 callback, int position, Bundle bundle) {
        this.callback = callback;
        this.position = position;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (this.position == 0) {
            TabletFragmentTabsPager.itemPosition = -1;
        }
        ((TabletFragmentTabsPager) this.callback.fragment.getActivity()).navigate(this.position, this.bundle);
    }
}
