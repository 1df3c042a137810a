package com.talreria.core;

import android.graphics.drawable.Drawable;

/**
 * Runs on the UI thread and forwards the drawable to fastAction unchanged.
 */
class LoaderCursorSupport$CursorLoaderListFragment$13$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$13 this$2;
    private final Drawable val$d;

    LoaderCursorSupport$CursorLoaderListFragment$13$1(LoaderCursorSupport$CursorLoaderListFragment$13 this$2, Drawable drawable) {
        this.this$2 = this$2;
        this.val$d = drawable;
    }

    @Override
    public void run() {
        this.this$2.fastAction(this.val$d);
    }
}
