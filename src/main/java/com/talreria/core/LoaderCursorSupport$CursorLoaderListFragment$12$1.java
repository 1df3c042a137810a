/*
 * Runs on the UI thread to show a content item's document, treating the item's content detail as
 * the URL. A cached download is opened directly unless the manager reports a newer version; in
 * that case the cached copy is deleted and fetched again. Otherwise it shows a non-cancelable
 * progress dialog, registers a $12$1$1 listener that updates and closes that dialog, and starts
 * downloadAndSave.
 */
package com.talreria.core;

import android.app.ProgressDialog;

import com.talreria.core.model.ContentItem;
import com.talreria.core.model.DownloadedFile;
import com.talreria.core.resources.DownloadManager;

class LoaderCursorSupport$CursorLoaderListFragment$12$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$12 callback;
    private final ContentItem document;

    LoaderCursorSupport$CursorLoaderListFragment$12$1(LoaderCursorSupport$CursorLoaderListFragment$12 callback, ContentItem document) {
        this.callback = callback;
        this.document = document;
    }

    @Override
    public void run() {
        String url = this.document.getContentDetail();
        DownloadManager dm = DownloadManager.getInstance(this.callback.fragment.getActivity());
        DownloadedFile df = dm.getDownloadedFile(url);
        // drop the cached copy when a newer version is available
        if (df != null && dm.isUpdatedVersionExists(df)) {
            dm.removeFile(df);
            df = null;
        }
        if (df != null) {
            Utils.viewDownloadedFile(this.callback.fragment.getActivity(), df);
            return;
        }
        // The dialog is built here because this runnable was posted through runOnUiThread.
        ProgressDialog progressDialog = new ProgressDialog(this.callback.fragment.getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The listener is registered before the download starts, so progress and finish events
        // from the start are delivered to it.
        dm.addDownloadListener(new LoaderCursorSupport$CursorLoaderListFragment$12$1$1(this, dm, progressDialog));
        dm.downloadAndSave(url);
    }
}
