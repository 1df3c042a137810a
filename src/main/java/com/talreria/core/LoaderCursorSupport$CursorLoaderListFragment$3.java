package com.talreria.core;

import android.view.animation.Animation;

/**
 * Tracks whether an animation is running. The tweet handler skips its updates while this flag is
 * true.
 */
class LoaderCursorSupport$CursorLoaderListFragment$3 implements Animation.AnimationListener {
    final LoaderCursorSupport.CursorLoaderListFragment this$1;

    LoaderCursorSupport$CursorLoaderListFragment$3(LoaderCursorSupport.CursorLoaderListFragment this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.this$1.isAnimationRunning = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.this$1.isAnimationRunning = false;
    }
}
