package com.talreria.core;

import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

class LoaderCursorSupport$CursorLoaderListFragment$15$1 implements XmlResourceLoadedCallback<ContentItem> {
    final LoaderCursorSupport$CursorLoaderListFragment$15 this$2;
    private final ContentHeader val$header;

    LoaderCursorSupport$CursorLoaderListFragment$15$1(LoaderCursorSupport$CursorLoaderListFragment$15 this$2, ContentHeader contentHeader) {
        this.this$2 = this$2;
        this.val$header = contentHeader;
    }

    @Override
    public void xmlResourceLoaded(ContentItem resource) {
        Utils.sendEmail(this.this$2.this$1.getActivity(), this.val$header.getSummary(), this.val$header.getTitle(), resource == null ? "" : resource.getContentDetail(), Utils.EMAIL_CONTENT_TYPE_HTML);
    }
}
