/*
 * Animation listener that keeps the fragment's isAnimationRunning flag true from an animation's
 * start until its end. The $4 handler reads this flag and skips its update while it is set.
 */
package com.talreria.core;

import android.view.animation.Animation;

class LoaderCursorSupport$CursorLoaderListFragment$3 implements Animation.AnimationListener {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$3(LoaderCursorSupport.CursorLoaderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.isAnimationRunning = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.isAnimationRunning = false;
    }
}
