/*
 * UI-thread runnable posted by the download listener when a file finishes. It closes the progress
 * dialog and then opens the downloaded file through Utils.viewDownloadedFile, reaching the
 * activity through the listener, its parent runnable and that runnable's callback fragment.
 */
package com.talreria.core;

import android.app.ProgressDialog;

import com.talreria.core.model.DownloadedFile;

class LoaderCursorSupport$CursorLoaderListFragment$12$1$1$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$12$1$1 listener;
    private final DownloadedFile df;
    private final ProgressDialog progressDialog;

    LoaderCursorSupport$CursorLoaderListFragment$12$1$1$1(LoaderCursorSupport$CursorLoaderListFragment$12$1$1 listener, ProgressDialog progressDialog, DownloadedFile df) {
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.df = df;
    }

    @Override
    public void run() {
        // The dialog was made non-cancelable, so this call is what removes it.
        this.progressDialog.dismiss();
        Utils.viewDownloadedFile(this.listener.parentRunnable.callback.fragment.getActivity(), this.df);
    }
}
