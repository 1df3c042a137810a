/*
 * Callback that emails a content item once it loads. It calls Utils.sendEmail with the header's
 * summary and title and the item's content detail as an HTML body, or an empty body when the item
 * is null.
 */
package com.talreria.core;

import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$15$1 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport$CursorLoaderListFragment$15 thread;
    private final ContentHeader header;

    LoaderCursorSupport$CursorLoaderListFragment$15$1(LoaderCursorSupport$CursorLoaderListFragment$15 thread, ContentHeader header) {
        this.thread = thread;
        this.header = header;
    }

    @Override
    public void xmlResourceLoaded(ContentItem resource) {
        Utils.sendEmail(this.thread.fragment.getActivity(), this.header.getSummary(), this.header.getTitle(), resource == null ? "" : resource.getContentDetail(), Utils.EMAIL_CONTENT_TYPE_HTML);
    }
}
