/*
 * Background thread that asks the resource manager for the content item of a header's cid, using
 * the activity's session id. It passes a $16$1 callback that discards the result. Any exception
 * thrown while making the request, including a failed activity cast, is logged.
 */
package com.talreria.core;

import android.util.Log;

import com.talreria.core.model.ContentHeader;

class LoaderCursorSupport$CursorLoaderListFragment$16 extends Thread {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;
    private final ContentHeader header;

    LoaderCursorSupport$CursorLoaderListFragment$16(LoaderCursorSupport.CursorLoaderListFragment fragment, ContentHeader header) {
        this.fragment = fragment;
        this.header = header;
    }

    @Override
    public void run() {
        try {
            BaseAppHelper.getResourceManager().getContentItem(((SherlockBaseAppActivity) this.fragment.getActivity()).getSessionId(), this.header.getCid(), new LoaderCursorSupport$CursorLoaderListFragment$16$1(this));
        } catch (Exception e) {
            Log.e("SherlockBaseAppActivity", "init data", e);
        }
    }
}
