/*
 * Keeps one application-wide instance that reads and writes the whole list as one JSON string
 * under the "bookmarks" key. Every call parses that string afresh, so there is no cached copy to
 * fall out of date. Saving appends to the list, and nothing here removes entries.
 */
package com.talreria.core.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talreria.core.model.Bookmark;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks kept on the device, in the order they were saved (a JSON array in shared preferences).
 */
public class BookmarkManager {
	private static BookmarkManager instance;
	private final Context context;
	private final SharedPreferences prefs;

	private BookmarkManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application (a new one when the application is a new one).
	 */
	public static synchronized BookmarkManager getInstance(Context context) {
		// Holding the application context rather than the caller's keeps the singleton from
		// holding an Activity. A different application context object starts a new instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BookmarkManager(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isBookmarked(String id) {
		for (Bookmark bookmark : getBookmarks()) {
			// Ids read back are never null, because getBookmarks requires "id"; a null argument
			// therefore matches nothing and the result is false.
			if (bookmark.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * synchronized makes the read, append and write one step per instance, so two concurrent saves
	 * can't drop each other's bookmark. Saving the same id twice stores it twice.
	 */
	public synchronized void saveBookmark(Bookmark bookmark) {
		try {
			JSONArray bookmarks = new JSONArray(prefs.getString("bookmarks", "[]"));
			// org.json's put with a null value leaves the key out, so a null title or summary
			// reads back as "" through optString.
			bookmarks.put(new JSONObject().put("id", bookmark.getId()).put("title", bookmark.getTitle())
					.put("summary", bookmark.getSummary()));
			// commit writes synchronously, so a getBookmarks call right after this sees the new
			// entry.
			prefs.edit().putString("bookmarks", bookmarks.toString()).commit();
		} catch (JSONException e) {
			Log.e("BookmarkManager", "Unable to save bookmark " + bookmark.getId(), e);
		}
	}

	public synchronized List<Bookmark> getBookmarks() {
		List<Bookmark> result = new ArrayList<Bookmark>();
		try {
			JSONArray bookmarks = new JSONArray(prefs.getString("bookmarks", "[]"));
			for (int i = 0; i < bookmarks.length(); i++) {
				JSONObject json = bookmarks.getJSONObject(i);
				Bookmark bookmark = new Bookmark();
				bookmark.setId(json.getString("id"));
				bookmark.setTitle(json.optString("title"));
				bookmark.setSummary(json.optString("summary"));
				result.add(bookmark);
			}
		} catch (JSONException e) {
			// An entry without "id" stops the loop here; the bookmarks read before it are still
			// returned.
			Log.e("BookmarkManager", "Unable to read bookmarks", e);
		}
		return result;
	}
}
