package com.talreria.core;

import android.util.Log;

import com.talreria.core.model.ContentHeader;

class LoaderCursorSupport$CursorLoaderListFragment$16 extends Thread {
    final LoaderCursorSupport.CursorLoaderListFragment this$1;
    private final ContentHeader val$header;

    LoaderCursorSupport$CursorLoaderListFragment$16(LoaderCursorSupport.CursorLoaderListFragment this$1, ContentHeader contentHeader) {
        this.this$1 = this$1;
        this.val$header = contentHeader;
    }

    /**
     * Same request as the email thread, but the result is discarded. Any exception while issuing
     * it is logged, not rethrown.
     */
    @Override
    public void run() {
        try {
            BaseAppHelper.getResourceManager().getContentItem(((SherlockBaseAppActivity) this.this$1.getActivity()).getSessionId(), this.val$header.getCid(), new LoaderCursorSupport$CursorLoaderListFragment$16$1(this));
        } catch (Exception e) {
            Log.e("SherlockBaseAppActivity", "init data", e);
        }
    }
}
