/*
 * Callback for a loaded content item. When the item exists, it posts a $12$1 runnable to the UI
 * thread to open or download its document; a null item only logs an error naming the requested
 * cid.
 */
package com.talreria.core;

import android.util.Log;

import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$12 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;
    /**
     * Content id, kept only for the error log when loading returns null.
     */
    private final String cid;

    LoaderCursorSupport$CursorLoaderListFragment$12(LoaderCursorSupport.CursorLoaderListFragment fragment, String cid) {
        this.fragment = fragment;
        this.cid = cid;
    }

    @Override
    public void xmlResourceLoaded(ContentItem document) {
        if (document != null) {
            Utils.disableThreadPolicy();
            this.fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$12$1(this, document));
            return;
        }
        Log.e("SherlockBaseAppActivity", "Unable to load content item: " + this.cid);
    }
}
