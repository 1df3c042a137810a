package com.talreria.core.tablet.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * TODO(fill) Shows one content item on tablets and keeps the history of shown entries.
 */
public class TabletEntryViewFragment extends Fragment {

	public static boolean isBackButtonPress = false;
	public static History goBackObject = new History();

	public void updateEntryView(String entryId, FragmentActivity activity, boolean isDefaultPage, boolean isMap,
			boolean isHtmlActiveLocation) {
	}

	/**
	 * One shown entry.
	 */
	public static class Entry {
		public String getEntryId() {
			return null;
		}

		public boolean isDefaultPage() {
			return false;
		}

		public boolean isMap() {
			return false;
		}

		public boolean isHtmlActiveLocation() {
			return false;
		}
	}

	/**
	 * The entries shown, last on top.
	 */
	public static class History {
		public boolean hasContent() {
			return false;
		}

		public void removeContent() {
		}

		public Entry lastContent() {
			return null;
		}
	}
}
