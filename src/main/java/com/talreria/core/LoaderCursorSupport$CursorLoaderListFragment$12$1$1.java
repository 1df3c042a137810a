package com.talreria.core;

import android.app.ProgressDialog;

import com.talreria.core.model.DownloadedFile;
import com.talreria.core.resources.DownloadManager;

/**
 * Listener for one download. It passes progress to the dialog, and on finish it opens the file and
 * unregisters itself.
 */
class LoaderCursorSupport$CursorLoaderListFragment$12$1$1 implements DownloadManager.DownloadListener {
    final LoaderCursorSupport$CursorLoaderListFragment$12$1 this$3;
    private final DownloadManager val$dm;
    private final ProgressDialog val$progressDialog;

    LoaderCursorSupport$CursorLoaderListFragment$12$1$1(LoaderCursorSupport$CursorLoaderListFragment$12$1 this$3, DownloadManager downloadManager, ProgressDialog progressDialog) {
        this.this$3 = this$3;
        this.val$dm = downloadManager;
        this.val$progressDialog = progressDialog;
    }

    @Override
    public void onDownloadStarted(String url) {
    }

    @Override
    public void onDownloadFinished(DownloadedFile df) {
        Utils.disableThreadPolicy();
        this.this$3.this$2.this$1.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$12$1$1$1(this, this.val$progressDialog, df));
        // Unregistering stops this listener from reacting to later downloads on the shared
        // manager.
        this.val$dm.removeDownloadListener(this);
    }

    @Override
    public void onDownloadProgress(DownloadedFile df, long fullSize, long downloadedSize) {
        this.val$progressDialog.setProgress((int) downloadedSize);
        this.val$progressDialog.setMax((int) fullSize);
    }
}
