/*
 * Runs on the UI thread after a category list loads for the given key. It sends a "dismiss"
 * message to the progress handler, puts the list into the adapter, sets that adapter on the
 * fragment, and expands groups as the current category configuration decides. It then ends
 * loading, sets the background and a grey divider, starts the Twitter thread, and opens the
 * category's content when the launching intent asks for it. Any exception is logged, and the steps
 * after it are skipped.
 */
package com.talreria.core;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.widget.ExpandableListView;

import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContentList;

class LoaderCursorSupport$CursorLoaderListFragment$8$1 implements Runnable {
    final LoaderCursorSupport$CursorLoaderListFragment$8 callback;
    private final String categoryKey;

    private final CategoryContentList resource;

    LoaderCursorSupport$CursorLoaderListFragment$8$1(LoaderCursorSupport$CursorLoaderListFragment$8 callback,
                                                     CategoryContentList resource, String key) {
        this.callback = callback;
        this.resource = resource;
        categoryKey = key;
    }

    public void run() {
        try {
            // The handler reads the string "dismiss" from msg.obj.
            Message msg = new Message();
            msg.obj = "dismiss";
            callback.fragment.mProgressHandler.sendMessage(msg);

            callback.fragment.mCategoriesContentListAdapter.setCategoryContentList(resource);

            callback.fragment.setListAdapter(callback.fragment.mCategoriesContentListAdapter);

            ExpandableListView categoriesListView = callback.fragment.getExpandableListView();

            CategoryConfiguration currentCategory = App.baseHelper.getCurrentCategoryConfiguration();

            // Expands all groups unless collapsing is configured; a single group is always
            // expanded. Example: no configuration gives all groups expanded, collapse with 3
            // groups gives none, collapse with 1 group gives that one.
            if ((currentCategory == null || currentCategory.isDisplayCollapse() == false) || callback.fragment.mCategoriesContentListAdapter.getGroupCount() == 1) {
                for (int i = 0; i < callback.fragment.mCategoriesContentListAdapter.getGroupCount(); i++) {
                    categoriesListView.expandGroup(i);
                }
            }

            // A single group stays expanded: group clicks are swallowed
            if (callback.fragment.mCategoriesContentListAdapter.getGroupCount() == 1) {
                categoriesListView.setOnGroupClickListener(new LoaderCursorSupport$CursorLoaderListFragment$8$1$1(this));
            }

            ((SherlockBaseAppActivity) callback.fragment.getActivity()).finishLoading();

            callback.fragment.initListBackground(resource, categoriesListView);

            // An opaque dark grey (alpha ff, RGB 444444) is used as the divider drawable.
            ColorDrawable cd = new ColorDrawable(0xff444444);
            categoriesListView.setDividerHeight(4);
            categoriesListView.setDivider(cd);

            boolean isContent = callback.fragment.getActivity().getIntent().getBooleanExtra("isContent", false);

            boolean isMapList = callback.fragment.getActivity().getIntent().getBooleanExtra("isMapList", false);

            // The adapter was already used above, so here this check passes whenever execution
            // reaches it.
            if (callback.fragment.mCategoriesContentListAdapter != null)
                callback.fragment.startTwitterThread();

            // The extra is set back to false before showing the content, so a later load with the
            // same activity intent does not open it again.
            if (isContent) {
                callback.fragment.getActivity().getIntent().putExtra("isContent", false);

                callback.fragment.showContent(categoryKey, isMapList);
            }

            callback.fragment.setEmptyText("");

        } catch (Exception e) {
            // Prepending an empty string turns the exception into its toString text for the log.
            Log.e("SherlockBaseAppActivity", "" + e);
        }
    }
}
