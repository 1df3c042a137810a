/*
 * Runnable posted to the UI thread by the $13 action; it passes the stored drawable to that
 * action's fastAction, which updates the action bar logo.
 */
package com.talreria.core;

import android.graphics.drawable.Drawable;

class LoaderCursorSupport$CursorLoaderListFragment$13$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$13 action;
    private final Drawable drawable;

    LoaderCursorSupport$CursorLoaderListFragment$13$1(LoaderCursorSupport$CursorLoaderListFragment$13 action, Drawable drawable) {
        this.action = action;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.action.fastAction(this.drawable);
    }
}
