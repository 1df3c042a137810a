package com.talreria.core;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class LoaderCursorSupport$CursorLoaderListFragment$5 extends Handler {
    final LoaderCursorSupport.CursorLoaderListFragment this$1;
    private final ProgressDialog val$progressDialog;

    LoaderCursorSupport$CursorLoaderListFragment$5(LoaderCursorSupport.CursorLoaderListFragment this$1, ProgressDialog progressDialog) {
        this.this$1 = this$1;
        this.val$progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be non-null. "show" shows the dialog; any other value dismisses it, but
        // only if it is showing.
        if (msg.obj.toString().equals("show")) {
            this.val$progressDialog.show();
        } else if (this.val$progressDialog.isShowing()) {
            this.val$progressDialog.dismiss();
        }
    }
}
