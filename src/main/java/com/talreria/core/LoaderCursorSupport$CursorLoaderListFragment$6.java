/*
 * Opens an entry page for each header in a loaded category list whose content data type is HTML,
 * ModalHTML or HTMLUniqueID, passing that header's cid. On tablets it shows or creates the entry
 * view fragment, hides the search and map fragments, and closes the drawer in portrait. On phones
 * it hides the expandable list and hands the cid and the list's parent to a runnable posted to the
 * UI thread. The fragment's ignoreSecondCall flag limits the phone path to one header.
 */
package com.talreria.core;

import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.resources.XmlResourceLoadedCallback;
import com.talreria.core.tablet.fragment.SearchFragment;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;
import com.talreria.core.tablet.fragment.TabletMapViewFragment;

class LoaderCursorSupport$CursorLoaderListFragment$6 implements XmlResourceLoadedCallback<CategoryContentList> {
    final LoaderCursorSupport.CursorLoaderListFragment fragment;

    LoaderCursorSupport$CursorLoaderListFragment$6(LoaderCursorSupport.CursorLoaderListFragment fragment) {
        this.fragment = fragment;
    }

    public void xmlResourceLoaded(CategoryContentList resource) {
        for (CategoryContent content : resource.getCategoryContent()) {
            for (ContentHeader header : content.getHeaders()) {
                // Headers with any other data type are skipped without effect.
                if (header.getContentDataType().equals("HTML") || header.getContentDataType().equals("ModalHTML") || header.getContentDataType().equals("HTMLUniqueID")) {
                    if (App.isTablet)
                    {
                        TabletEntryViewFragment details = null;
                        // The drawer is closed only in portrait orientation; in landscape it is
                        // left as it is.
                        if (((TabletFragmentTabsPager) fragment.getActivity()).orientation == Configuration.ORIENTATION_PORTRAIT)
                            ((TabletFragmentTabsPager) fragment.getActivity()).closeDrawer();

                        // The entry view is looked up by id; when the current layout has none,
                        // details stays null and a new fragment is created further down.
                        details = (TabletEntryViewFragment) fragment.getActivity().getSupportFragmentManager()
                                .findFragmentById(R.id.entry_view_fragment);

                        // This transaction is committed even when details is null and nothing was
                        // added to it.
                        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                        if (details != null) {
                            ft.show(details);
                        }
                        ft.commit();

                        // The search and map fragments are found by tag, and each one that exists
                        // is hidden in its own transaction; a missing one is skipped.
                        SearchFragment searchFragment = (SearchFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");

                        if (searchFragment != null) {
                            ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                            ft.hide(searchFragment);
                            ft.commit();
                        }

                        TabletMapViewFragment mapFragment = (TabletMapViewFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT");

                        if (mapFragment != null) {
                            ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                            ft.hide(mapFragment);
                            ft.commit();
                        }

                        // An entry view already in the layout is updated in place, so no back
                        // stack entry is added for it.
                        if (details != null) {
                            details.updateEntryView(header.getCid(), fragment.getActivity(), false, false, false);
                        } else {
                            details = new TabletEntryViewFragment();
                            details.updateEntryView(header.getCid(), fragment.getActivity(), false, false, false);

                            // The new entry view replaces the fragment container and goes on the
                            // back stack, so Back returns to the previous content, with a fade
                            // transition.
                            ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.fragment_container, details);
                            ft.addToBackStack(null);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                            ft.commit();
                        }
                    } else {
                        Log.i("SherlockBaseAppActivity", "ignoreSecondCall = " + fragment.ignoreSecondCall);
                        // The flag is set to true below after the first matching header, so later
                        // matching headers in this list, and in later callbacks while it stays
                        // true, do nothing.
                        if (!fragment.ignoreSecondCall) {
                            fragment.getExpandableListView().setVisibility(View.GONE);
                            ViewGroup parent = (ViewGroup) fragment.getExpandableListView().getParent();
                            final String categoryKey = header.getCid();
                            // The cid is copied into a final local before both it and the parent
                            // view are handed to the runnable.
                            fragment.getActivity().runOnUiThread(new LoaderCursorSupport$CursorLoaderListFragment$6$1(this, categoryKey, parent));
                            // Empty text is cleared so no placeholder message shows over the
                            // hidden list.
                            fragment.setEmptyText("");
                            fragment.ignoreSecondCall = true;
                        }
                    }
                }
            }


        }

    }
}
