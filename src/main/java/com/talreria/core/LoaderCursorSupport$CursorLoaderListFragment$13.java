/*
 * Builds an action bar logo from a downloaded drawable. action posts a runnable to the UI thread,
 * and that runnable calls fastAction. fastAction joins the bundled left2 arrow bitmap with the
 * drawable's bitmap using Utils.concatBitmap, scales the result 2.5 times in both directions and
 * sets it as the logo.
 */
package com.talreria.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class LoaderCursorSupport$CursorLoaderListFragment$13 implements Utils.Action {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$13(LoaderCursorSupport.CursorLoaderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("deprecation")
	public void fastAction(Drawable d) {
        try {
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            Bitmap bitmapOrg = ((BitmapDrawable) d).getBitmap();
            Bitmap bitmapArrow = ((BitmapDrawable) this.fragment.getResources().getDrawable(R.drawable.left2)).getBitmap();
            Bitmap bitmapResult = Utils.concatBitmap(bitmapArrow, bitmapOrg);
            Matrix matrix = new Matrix();
            // This is a uniform 2.5x scale; for example, a 40x20 combined bitmap becomes 100x50.
            float ty = 2.5f;
            float tx = ty;
            matrix.postScale(tx, ty);
            // The filter flag set to true smooths the pixels of the enlarged bitmap.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmapResult, 0, 0, bitmapResult.getWidth(), bitmapResult.getHeight(), matrix, true);
            BitmapDrawable bd = new BitmapDrawable(finalBitmap);
            this.fragment.getActivity().getActionBar().setLogo(bd);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            // Any other exception, such as a drawable that is not a BitmapDrawable, falls back to
            // the app icon; an OutOfMemoryError leaves the current logo unchanged.
            this.fragment.getActivity().getActionBar().setLogo(this.fragment.getResources().getDrawable(R.drawable.icon));
        }
    }

    @Override
    public void action(Drawable d) {
        Utils.disableThreadPolicy();
        this.fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$13$1(this, d));
    }
}
