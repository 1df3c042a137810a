/*
 * Lists places by title and external reference in a ListView built in code. onActivityCreated
 * passes the arguments to initializeMap, which loads either one item or a category list through
 * ResourceManager. The result arrives on the main looper and replaces the adapter's rows. A failed
 * load delivers null and leaves the rows as they were.
 */
package com.talreria.core.tablet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talreria.core.BaseAppHelper;
import com.talreria.core.SherlockBaseAppActivity;
import com.talreria.core.TabletFragmentTabsPager;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

import java.util.Collections;
import java.util.List;

/**
 * The places of a map category, or of one item, as a plain list of titles and positions (the
 * header's external reference, "lat,long"): a map renderer can't be had.
 */
public class TabletMapViewFragment extends Fragment {
	/**
	 * Set before the view is created; zero or less keeps the list's default size.
	 */
	public int fragmentWidth;
	private ArrayAdapter<String> places;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setBackgroundColor(Color.WHITE);
		if (fragmentWidth > 0) {
			list.setLayoutParams(new ViewGroup.LayoutParams(fragmentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Created here because showPlaces fills it; results always arrive after onCreateView,
		// since loading starts in onActivityCreated.
		places = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(places);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initializeMap(getArguments());
	}

	/**
	 * Shows the item "category" as one place, or the headers of the category "map_list_category";
	 * with neither, the current section's Map category.
	 */
	public void initializeMap(Bundle bundle) {
		SherlockBaseAppActivity activity = (SherlockBaseAppActivity) getActivity();
		// In this fragment, the "category" argument holds an item cid, not a category key.
		String cid = bundle != null ? bundle.getString("category") : null;
		String key = bundle != null ? bundle.getString("map_list_category") : null;
		try {
			if (cid != null) {
				BaseAppHelper.getResourceManager().getContentItem(activity.getSessionId(), cid,
						new XmlResourceLoadedCallback<ContentItem>() {
							public void xmlResourceLoaded(ContentItem item) {
								if (item != null) {
									showPlaces(Collections.singletonList(item.getContentHeader()));
								}
							}
						});
				// The item branch ends here, so no list is loaded as well.
				return;
			}
			// Uses the first category of type "Map" in the current section. If there is none, key
			// stays null and is sent as an empty value.
			if (key == null) {
				for (CategoryConfiguration cc : activity.getApplicationConfiguration().getTabs()
						.get(TabletFragmentTabsPager.itemPosition).getCategories()) {
					if ("Map".equals(cc.getType())) {
						key = cc.getKey();
						break;
					}
				}
			}
			BaseAppHelper.getResourceManager().getCategoryContentList(activity.getApplicationConfiguration(),
					activity.getSessionId(), key, false, null, new XmlResourceLoadedCallback<CategoryContentList>() {
						public void xmlResourceLoaded(CategoryContentList list) {
							if (list != null) {
								showPlaces(list.getDataItems());
							}
						}
					});
		} catch (Exception e) {
			Log.e("TabletMapViewFragment", "Unable to load the places", e);
		}
	}

	private void showPlaces(List<ContentHeader> headers) {
		// Rows are replaced, not appended; a null external reference shows as the text "null".
		places.clear();
		for (ContentHeader header : headers) {
			places.add(header.getTitle() + "\n" + header.getExternalReference());
		}
	}
}
