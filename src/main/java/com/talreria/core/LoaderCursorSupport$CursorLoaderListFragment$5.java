/*
 * Handler that shows or hides a progress dialog from messages. An obj whose string form is "show"
 * shows the dialog; any other obj dismisses it if it is showing. A null obj throws
 * NullPointerException in handleMessage.
 */
package com.talreria.core;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class LoaderCursorSupport$CursorLoaderListFragment$5 extends Handler {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;
    private final ProgressDialog progressDialog;

    LoaderCursorSupport$CursorLoaderListFragment$5(LoaderCursorSupport.CursorLoaderListFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj.toString().equals("show")) {
            this.progressDialog.show();
        } else if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
