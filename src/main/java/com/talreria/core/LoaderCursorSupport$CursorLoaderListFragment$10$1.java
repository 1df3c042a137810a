/*
 * Runnable posted to the UI thread by the owning action's action method; running it hands the
 * stored drawable back to that action's fastAction, so the view change happens on the UI thread.
 */
package com.talreria.core;

import android.graphics.drawable.Drawable;

class LoaderCursorSupport$CursorLoaderListFragment$10$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$10 action;
    private final Drawable drawable;

    LoaderCursorSupport$CursorLoaderListFragment$10$1(LoaderCursorSupport$CursorLoaderListFragment$10 action, Drawable drawable) {
        this.action = action;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Delegates straight back to the action that created this runnable.
        this.action.fastAction(this.drawable);
    }
}
