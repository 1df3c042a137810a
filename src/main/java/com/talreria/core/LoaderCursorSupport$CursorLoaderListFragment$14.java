package com.talreria.core;

import android.content.Intent;
import android.os.Bundle;

import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentItem;
import com.talreria.core.model.TabConfiguration;
import com.talreria.core.resources.XmlResourceLoadedCallback;
import com.talreria.core.tablet.fragment.TabletListFragment;

import java.util.ArrayList;

/**
 * Opens the category a loaded content item points to. On tablets it navigates within the pager;
 * otherwise it starts FragmentTabsPager.
 */
class LoaderCursorSupport$CursorLoaderListFragment$14 implements XmlResourceLoadedCallback<ContentItem> {
    private String oldKey;
    final LoaderCursorSupport.CursorLoaderListFragment this$1;

    LoaderCursorSupport$CursorLoaderListFragment$14(LoaderCursorSupport.CursorLoaderListFragment this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void xmlResourceLoaded(ContentItem resource) {
        if (resource != null) {
            String key = resource.getContentDetail();
            // oldKey keeps only the first key. A later call with that same key is ignored, and a
            // different key is handled but does not replace it.
            if (this.oldKey == null) {
                this.oldKey = key;
            } else if (this.oldKey.equals(key)) {
                return;
            }
            String tabKey = null;
            CategoryConfiguration cConfig = null;
            // find the first tab holding a category with this key
            tabs:
            for (TabConfiguration tc : ((SherlockBaseAppActivity) this.this$1.getActivity()).getApplicationConfiguration().getTabs()) {
                for (CategoryConfiguration cc : tc.getCategories()) {
                    if (key.equals(cc.getKey())) {
                        cc.getType();
                        tabKey = tc.getKey();
                        cConfig = cc;
                        break tabs;
                    }
                }
            }
            Intent showCategoryIntent = new Intent(this.this$1.getActivity(), FragmentTabsPager.class);
            showCategoryIntent.putExtra("tag", key);
            showCategoryIntent.setFlags(268435456);
            ArrayList<TabConfiguration> tabs = ((SherlockBaseAppActivity) this.this$1.getActivity()).getApplicationConfiguration().getTabs();
            // If no tab matches, position stays 0 and no ITEM_POSITION extra is sent. When several
            // tabs match, the last matching index wins.
            int position = 0;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getKey().equals(tabKey)) {
                    position = i;
                    showCategoryIntent.putExtra(FragmentTabsPager.ITEM_POSITION, i);
                }
            }
            int finalPosition = position;
            if (App.isTablet) {
                TabletListFragment tabletFragment = (TabletListFragment) this.this$1.getActivity().getSupportFragmentManager().findFragmentById(R.id.list_fragment);
                Bundle bundle = new Bundle();
                bundle.putString("tab", key);
                this.this$1.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$14$1(this, finalPosition, bundle));
                return;
            }
            this.this$1.startActivity(showCategoryIntent);
        }
    }
}
