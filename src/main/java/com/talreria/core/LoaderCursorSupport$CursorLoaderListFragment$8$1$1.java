/*
 * Returning true marks every group click as handled, so the list skips its default expand and
 * collapse and each group keeps its current state.
 */
package com.talreria.core;

import android.view.View;
import android.widget.ExpandableListView;

class LoaderCursorSupport$CursorLoaderListFragment$8$1$1 implements ExpandableListView.OnGroupClickListener {
    final LoaderCursorSupport$CursorLoaderListFragment$8$1 parentRunnable;

    LoaderCursorSupport$CursorLoaderListFragment$8$1$1(LoaderCursorSupport$CursorLoaderListFragment$8$1 parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
