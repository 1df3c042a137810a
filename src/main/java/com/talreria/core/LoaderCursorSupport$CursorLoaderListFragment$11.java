/*
 * Callback for a loaded content item that forwards the item's content header to the fragment's
 * contentHeaderClick. Any exception is caught and ignored here, including the NullPointerException
 * a null resource would cause.
 */
package com.talreria.core;

import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$11 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$11(LoaderCursorSupport.CursorLoaderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void xmlResourceLoaded(ContentItem resource) {
        try {
            this.fragment.contentHeaderClick(resource.getContentHeader());
        } catch (Exception e) {
        }
    }
}
