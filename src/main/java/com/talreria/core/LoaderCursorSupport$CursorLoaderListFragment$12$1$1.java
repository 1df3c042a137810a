/*
 * Download listener that drives a horizontal progress dialog while DownloadManager fetches a file.
 * When the download finishes, it posts a $12$1$1$1 runnable to the UI thread to dismiss the dialog
 * and open the file. It then unregisters itself, so later downloads no longer reach it.
 */
package com.talreria.core;

import android.app.ProgressDialog;

import com.talreria.core.model.DownloadedFile;
import com.talreria.core.resources.DownloadManager;

class LoaderCursorSupport$CursorLoaderListFragment$12$1$1 implements DownloadManager.DownloadListener {
    final LoaderCursorSupport$CursorLoaderListFragment$12$1 parentRunnable;
    private final DownloadManager dm;
    private final ProgressDialog progressDialog;

    LoaderCursorSupport$CursorLoaderListFragment$12$1$1(LoaderCursorSupport$CursorLoaderListFragment$12$1 parentRunnable, DownloadManager dm, ProgressDialog progressDialog) {
        this.parentRunnable = parentRunnable;
        this.dm = dm;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onDownloadStarted(String url) {
    }

    @Override
    public void onDownloadFinished(DownloadedFile df) {
        Utils.disableThreadPolicy();
        this.parentRunnable.callback.fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$12$1$1$1(this, this.progressDialog, df));
        // Removal comes after posting; the posted runnable holds its own dialog and file
        // references, so it still runs.
        this.dm.removeDownloadListener(this);
    }

    @Override
    public void onDownloadProgress(DownloadedFile df, long fullSize, long downloadedSize) {
        // Byte counts are cast to int, so the bar's scale is the file size in bytes; for example,
        // 512000 of 1024000 shows the bar half full.
        this.progressDialog.setProgress((int) downloadedSize);
        this.progressDialog.setMax((int) fullSize);
    }
}
