/*
 * Opens the category named by a loaded content item's content detail. It searches the
 * application's tabs for the first tab holding a category with that key, then finds that tab's
 * index. On tablets it posts a $14$1 runnable that navigates within the current pager activity;
 * otherwise it starts FragmentTabsPager with the key and position as extras.
 */
package com.talreria.core;

import android.content.Intent;
import android.os.Bundle;

import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentItem;
import com.talreria.core.model.TabConfiguration;
import com.talreria.core.resources.XmlResourceLoadedCallback;

import java.util.ArrayList;

class LoaderCursorSupport$CursorLoaderListFragment$14 implements XmlResourceLoadedCallback<ContentItem> {
    /**
     * Key from the first non-null item. A later call with the same key returns early, so repeated
     * loads of that key do nothing. The field is written only once, so a different key never
     * replaces it.
     */
    private String oldKey;
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$14(LoaderCursorSupport.CursorLoaderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void xmlResourceLoaded(ContentItem resource) {
        if (resource != null) {
            String key = resource.getContentDetail();
            if (this.oldKey == null) {
                this.oldKey = key;
            } else if (this.oldKey.equals(key)) {
                return;
            }
            // Stays null if no category matches; then no tab key equals it, position stays 0, and
            // no ITEM_POSITION extra is added.
            String tabKey = null;
            // find the first tab holding a category with this key
            tabs:
            for (TabConfiguration tc : ((SherlockBaseAppActivity) this.fragment.getActivity()).getApplicationConfiguration().getTabs()) {
                for (CategoryConfiguration cc : tc.getCategories()) {
                    if (key.equals(cc.getKey())) {
                        tabKey = tc.getKey();
                        break tabs;
                    }
                }
            }
            Intent showCategoryIntent = new Intent(this.fragment.getActivity(), FragmentTabsPager.class);
            showCategoryIntent.putExtra("tag", key);
            showCategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ArrayList<TabConfiguration> tabs = ((SherlockBaseAppActivity) this.fragment.getActivity()).getApplicationConfiguration().getTabs();
            int position = 0;
            // There is no break, so if several tabs share the matched key, the last match sets the
            // position.
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getKey().equals(tabKey)) {
                    position = i;
                    showCategoryIntent.putExtra(FragmentTabsPager.ITEM_POSITION, i);
                }
            }
            // The tablet path uses only the bundle and position and never starts the intent built
            // above.
            if (App.isTablet) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", key);
                this.fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$14$1(this, position, bundle));
                return;
            }
            this.fragment.startActivity(showCategoryIntent);
        }
    }
}
