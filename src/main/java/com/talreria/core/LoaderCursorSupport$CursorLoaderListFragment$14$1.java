package com.talreria.core;

import android.os.Bundle;

class LoaderCursorSupport$CursorLoaderListFragment$14$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$14 this$2;
    private final Bundle val$bundle;
    private final int val$finalPosition;

    LoaderCursorSupport$CursorLoaderListFragment$14$1(LoaderCursorSupport$CursorLoaderListFragment$14 this$2, int i, Bundle bundle) {
        this.this$2 = this$2;
        this.val$finalPosition = i;
        this.val$bundle = bundle;
    }

    /**
     * Runs on the UI thread. The activity must be a TabletFragmentTabsPager, or the cast throws
     * ClassCastException.
     */
    @Override
    public void run() {
        if (this.val$finalPosition == 0) {
            TabletFragmentTabsPager.itemPosition = -1;
        }
        ((TabletFragmentTabsPager) this.this$2.this$1.getActivity()).navigate(this.val$finalPosition, this.val$bundle);
    }
}
