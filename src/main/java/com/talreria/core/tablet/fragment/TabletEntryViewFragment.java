/*
 * Shows one content item in a title and a WebView and sets the bookmark buttons for it.
 * updateEntryView may arrive before the view exists: the entry waits in pending and onViewCreated
 * loads it, otherwise it loads at once. History and isBackButtonPress are static, so they outlive
 * any one fragment. A caller that sets the flag before updateEntryView gets the entry shown
 * without recording it, and that call clears the flag.
 */
package com.talreria.core.tablet.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talreria.core.BaseAppHelper;
import com.talreria.core.R;
import com.talreria.core.SherlockBaseAppActivity;
import com.talreria.core.TabletFragmentTabsPager;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.BookmarkManager;
import com.talreria.core.resources.XmlResourceLoadedCallback;

import java.util.ArrayList;

/**
 * Shows one content item (its title and its detail HTML) and keeps the history of the entries
 * shown, which Back walks on tablets.
 */
public class TabletEntryViewFragment extends Fragment {

	/**
	 * Consumed by the next updateEntryView, which resets it to false.
	 */
	public static boolean isBackButtonPress = false;
	public static History goBackObject = new History();
	private TextView titleView;
	private WebView webView;
	private View setBookmarkButton, removeBookmarkButton;
	/**
	 * Set by updateEntryView and used later for the session id and bookmark lookup; null until the
	 * first update.
	 */
	private FragmentActivity activity;
	/**
	 * The entry asked for before the view existed, loaded once it does.
	 */
	private Entry pending;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tablet_entry_view, container, false);
		titleView = (TextView) view.findViewById(R.id.entryTitle);
		webView = (WebView) view.findViewById(R.id.entryWebView);
		setBookmarkButton = view.findViewById(R.id.setBookmarkButton);
		removeBookmarkButton = view.findViewById(R.id.removeBookmarkButton);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (pending != null) {
			load();
		}
	}

	/**
	 * Puts the entry on the activity's intent ("entryId"), counts the visit and records it in the
	 * history (a back step is not recorded again), then loads it once the view exists.
	 */
	public void updateEntryView(String entryId, FragmentActivity activity, boolean isDefaultPage, boolean isMap,
			boolean isHtmlActiveLocation) {
		Entry entry = new Entry(entryId, isDefaultPage, isMap, isHtmlActiveLocation);
		activity.getIntent().putExtra("entryId", entryId);
		if (isBackButtonPress) {
			isBackButtonPress = false;
		} else if (goBackObject.addContent(entry)) {
			SharedPreferences prefs = activity.getSharedPreferences("macroview", Context.MODE_PRIVATE);
			prefs.edit().putInt("content_visited", prefs.getInt("content_visited", 0) + 1).commit();
		}
		this.activity = activity;
		pending = entry;
		if (getView() != null) {
			load();
		}
	}

	/**
	 * Needs both the view and a pending entry. JavaScript is switched per entry before loading.
	 * pending is cleared first, so a later onViewCreated does not load it again.
	 */
	private void load() {
		final String entryId = pending.getEntryId();
		webView.getSettings().setJavaScriptEnabled(pending.isHtmlActiveLocation());
		pending = null;
		try {
			BaseAppHelper.getResourceManager().getContentItem(((SherlockBaseAppActivity) activity).getSessionId(),
					entryId, new XmlResourceLoadedCallback<ContentItem>() {
						public void xmlResourceLoaded(ContentItem item) {
							// A failed load leaves the previous item on screen.
							if (item != null) {
								show(item);
							}
						}
					});
		} catch (Exception e) {
			Log.e("TabletEntryViewFragment", "Unable to load entry " + entryId, e);
		}
	}

	private void show(ContentItem item) {
		// Published through TabletFragmentTabsPager's static field for other code to read.
		TabletFragmentTabsPager.contentItem = item;
		titleView.setText(item.getContentHeader().getTitle());
		webView.loadDataWithBaseURL(null, item.getContentDetail(), "text/html", "UTF-8", null);
		boolean bookmarked = BookmarkManager.getInstance(activity).isBookmarked(item.getContentHeader().getCid());
		// Exactly one of the two buttons is visible, chosen by the item's cid.
		setBookmarkButton.setVisibility(bookmarked ? View.GONE : View.VISIBLE);
		removeBookmarkButton.setVisibility(bookmarked ? View.VISIBLE : View.GONE);
	}

	/**
	 * One shown entry.
	 */
	public static class Entry {
		private final String entryId;
		private final boolean defaultPage, map, htmlActiveLocation;

		Entry(String entryId, boolean defaultPage, boolean map, boolean htmlActiveLocation) {
			this.entryId = entryId;
			this.defaultPage = defaultPage;
			this.map = map;
			this.htmlActiveLocation = htmlActiveLocation;
		}

		public String getEntryId() {
			return entryId;
		}

		public boolean isDefaultPage() {
			return defaultPage;
		}

		public boolean isMap() {
			return map;
		}

		public boolean isHtmlActiveLocation() {
			return htmlActiveLocation;
		}
	}

	/**
	 * The entries shown, last on top; the last one is the entry on screen.
	 */
	public static class History {
		private final ArrayList<Entry> entries = new ArrayList<Entry>();

		/**
		 * Records the entry unless it is the one on screen; true when recorded.
		 */
		boolean addContent(Entry entry) {
			// Only the top entry is compared, and TextUtils.equals treats two null ids as equal.
			// A, B, A records A twice.
			if (!entries.isEmpty() && TextUtils.equals(lastContent().getEntryId(), entry.getEntryId())) {
				return false;
			}
			entries.add(entry);
			return true;
		}

		/**
		 * Whether there is an entry before the one on screen.
		 */
		public boolean hasContent() {
			// More than one, because the top entry is the one on screen and Back needs one below
			// it.
			return entries.size() > 1;
		}

		/**
		 * Throws on an empty history, as lastContent does; callers check hasContent first.
		 */
		public void removeContent() {
			entries.remove(entries.size() - 1);
		}

		public Entry lastContent() {
			return entries.get(entries.size() - 1);
		}
	}
}
