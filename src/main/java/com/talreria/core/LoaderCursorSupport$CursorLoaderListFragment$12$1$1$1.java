package com.talreria.core;

import android.app.ProgressDialog;

import com.talreria.core.model.DownloadedFile;

/**
 * Runs on the UI thread once a download finishes. The dialog is dismissed first, then the file is
 * opened in the activity.
 */
class LoaderCursorSupport$CursorLoaderListFragment$12$1$1$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$12$1$1 this$4;
    private final DownloadedFile val$df;
    private final ProgressDialog val$progressDialog;

    LoaderCursorSupport$CursorLoaderListFragment$12$1$1$1(LoaderCursorSupport$CursorLoaderListFragment$12$1$1 this$4, ProgressDialog progressDialog, DownloadedFile downloadedFile) {
        this.this$4 = this$4;
        this.val$progressDialog = progressDialog;
        this.val$df = downloadedFile;
    }

    @Override
    public void run() {
        this.val$progressDialog.dismiss();
        Utils.viewDownloadedFile(this.this$4.this$3.this$2.this$1.getActivity(), this.val$df);
    }
}
