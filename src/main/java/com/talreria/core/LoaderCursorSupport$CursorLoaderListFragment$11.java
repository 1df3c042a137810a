package com.talreria.core;

import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$11 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport.CursorLoaderListFragment this$1;

    LoaderCursorSupport$CursorLoaderListFragment$11(LoaderCursorSupport.CursorLoaderListFragment this$1) {
        this.this$1 = this$1;
    }

    /**
     * Exceptions from the header click are swallowed, so a failed call or a null resource leaves
     * the screen unchanged.
     */
    @Override
    public void xmlResourceLoaded(ContentItem resource) {
        try {
            this.this$1.contentHeaderClick(resource.getContentHeader());
        } catch (Exception e) {
        }
    }
}
