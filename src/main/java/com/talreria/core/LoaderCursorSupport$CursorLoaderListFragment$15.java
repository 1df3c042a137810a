/*
 * Background thread that requests the content item for a header's cid from the resource manager,
 * using the activity's session id. It passes a $15$1 callback, which emails the item. Exceptions
 * thrown by the request are logged and not rethrown.
 */
package com.talreria.core;

import android.util.Log;

import com.talreria.core.model.ContentHeader;

class LoaderCursorSupport$CursorLoaderListFragment$15 extends Thread {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;
    private final ContentHeader header;

    LoaderCursorSupport$CursorLoaderListFragment$15(LoaderCursorSupport.CursorLoaderListFragment fragment, ContentHeader header) {
        this.fragment = fragment;
        this.header = header;
    }

    @Override
    public void run() {
        try {
            BaseAppHelper.getResourceManager().getContentItem(((SherlockBaseAppActivity) this.fragment.getActivity()).getSessionId(), this.header.getCid(), new LoaderCursorSupport$CursorLoaderListFragment$15$1(this, this.header));
        } catch (Exception e) {
            Log.e("SherlockBaseAppActivity", "init data", e);
        }
    }
}
