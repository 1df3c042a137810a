package com.talreria.core;

import android.util.Log;

import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$12 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport.CursorLoaderListFragment this$1;
    private final String val$cid;

    LoaderCursorSupport$CursorLoaderListFragment$12(LoaderCursorSupport.CursorLoaderListFragment this$1, String str) {
        this.this$1 = this$1;
        this.val$cid = str;
    }

    /**
     * A null document only logs the content id. Otherwise opening or downloading it runs on the UI
     * thread, which the progress dialog needs.
     */
    @Override
    public void xmlResourceLoaded(ContentItem document) {
        if (document != null) {
            Utils.disableThreadPolicy();
            this.this$1.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$12$1(this, document));
            return;
        }
        Log.e("SherlockBaseAppActivity", "Unable to load content item: " + this.val$cid);
    }
}
