/*
 * Callback that the $16 thread passes for a content item load. xmlResourceLoaded ignores its
 * argument, so nothing is done with the item once it loads.
 */
package com.talreria.core;

import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$16$1 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport$CursorLoaderListFragment$16 thread;

    LoaderCursorSupport$CursorLoaderListFragment$16$1(LoaderCursorSupport$CursorLoaderListFragment$16 thread) {
        this.thread = thread;
    }

    @Override
    public void xmlResourceLoaded(ContentItem resource) {
    }
}
