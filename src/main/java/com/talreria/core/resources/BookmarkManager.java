package com.talreria.core.resources;

import android.content.Context;

import com.talreria.core.model.Bookmark;

import java.util.List;

/**
 * TODO(fill) Bookmarks kept on the device.
 */
public class BookmarkManager {

	public static BookmarkManager getInstance(Context context) {
		return null;
	}

	public boolean isBookmarked(String id) {
		return false;
	}

	public void saveBookmark(Bookmark bookmark) {
	}

	public List<Bookmark> getBookmarks() {
		return null;
	}
}
