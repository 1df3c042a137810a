/*
 * Crops a downloaded drawable to its top 400 pixel rows and sets the result as the background of
 * the categories list. action posts a $10$1 runnable to the activity's UI thread, and that
 * runnable calls fastAction with the same drawable, where the cropping and view update take place.
 */
package com.talreria.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;

class LoaderCursorSupport$CursorLoaderListFragment$10 implements Utils.Action {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;
    private final ExpandableListView categoriesListView;

    LoaderCursorSupport$CursorLoaderListFragment$10(LoaderCursorSupport.CursorLoaderListFragment fragment, ExpandableListView categoriesListView) {
        this.fragment = fragment;
        this.categoriesListView = categoriesListView;
    }

    @Override
    public void fastAction(Drawable d) {
        Bitmap dstBmp;
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException,
        // which this method does not catch.
        Bitmap srcBmp = ((BitmapDrawable) d).getBitmap();
        try {
            // Keeps the full width and the top 400 rows; for example, a 600x900 bitmap becomes
            // 600x400.
            dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), 400);
        } catch (Exception e) {
            // bitmap is shorter than 400 px, use it whole
            dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(),srcBmp.getHeight());
        }
        BitmapDrawable bd = new BitmapDrawable(dstBmp);
        this.categoriesListView.setBackgroundDrawable(bd);
    }

    @Override
    public void action(Drawable d) {
        Utils.disableThreadPolicy();
        this.fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$10$1(this, d));
    }
}
