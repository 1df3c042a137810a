package com.talreria.core;

import android.util.Log;

import com.talreria.core.model.ContentHeader;

class LoaderCursorSupport$CursorLoaderListFragment$15 extends Thread {
    final LoaderCursorSupport.CursorLoaderListFragment this$1;
    private final ContentHeader val$header;

    LoaderCursorSupport$CursorLoaderListFragment$15(LoaderCursorSupport.CursorLoaderListFragment this$1, ContentHeader contentHeader) {
        this.this$1 = this$1;
        this.val$header = contentHeader;
    }

    /**
     * Fetches the content item off the UI thread. Failures while issuing the request, including a
     * host that is not a SherlockBaseAppActivity, are only logged.
     */
    @Override
    public void run() {
        try {
            BaseAppHelper.getResourceManager().getContentItem(((SherlockBaseAppActivity) this.this$1.getActivity()).getSessionId(), this.val$header.getCid(), new LoaderCursorSupport$CursorLoaderListFragment$15$1(this, this.val$header));
        } catch (Exception e) {
            Log.e("SherlockBaseAppActivity", "init data", e);
        }
    }
}
