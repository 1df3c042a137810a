/*
 * Shows the briefcase tool named by an intent extra and refreshes its list after every add.
 * showItems rebuilds the rows from the matching store, each row a map holding the source object
 * under "item" with a title and summary, and the click listener dispatches on that object's type.
 * The action bar tint arrives later through the configuration callback, so the list shows before
 * the configuration has loaded.
 */
package com.talreria.core;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.Bookmark;
import com.talreria.core.model.DownloadedFile;
import com.talreria.core.model.Passkey;
import com.talreria.core.resources.BookmarkManager;
import com.talreria.core.resources.DownloadManager;
import com.talreria.core.resources.PasskeysManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The briefcase tool named by "toolsActionParam": Bookmarks (a tap shows the entry), Notes (kept
 * in shared preferences), Documents (a tap views the file) or Passkeys. Notes and Passkeys show
 * a field and an Add button above the list.
 */
public class ToolsFragmentActivity extends SherlockBaseAppActivity {
	String tool;
	ListView list;
	EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		// An unknown or missing tool gives an empty list and, being neither Notes nor Passkeys, no
		// add bar.
		tool = getIntent().getStringExtra("toolsActionParam");
		setTitle(tool);
		list = (ListView) findViewById(R.id.toolsList);
		input = (EditText) findViewById(R.id.toolsInput);
		findViewById(R.id.toolsAddButton).setOnClickListener(this);
		if (!"Notes".equals(tool) && !"Passkeys".equals(tool)) {
			findViewById(R.id.toolsAddBar).setVisibility(View.GONE);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Note rows hold null and passkey rows a Passkey, so taps on them do nothing.
				Object item = ((Map<?, ?>) parent.getItemAtPosition(position)).get("item");
				if (item instanceof Bookmark) {
					showEntry(false, ((Bookmark) item).getId());
				} else if (item instanceof DownloadedFile) {
					Utils.viewDownloadedFile(ToolsFragmentActivity.this, (DownloadedFile) item);
				}
			}
		});
		showItems();
		getApplicationConfiguration(new BaseAppHelper.ApplicationConfigurationCallbackHandler() {
			@Override
			public void onResult(ApplicationConfiguration applicationConfiguration) {
				if (applicationConfiguration != null) {
					initUI(applicationConfiguration);
				}
			}
		});
	}

	@Override
	public void initUI(ApplicationConfiguration applicationConfiguration) {
		getSupportActionBar().setBackgroundDrawable(getNavigationBarDrawable(applicationConfiguration));
	}

	void showItems() {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if ("Bookmarks".equals(tool)) {
			for (Bookmark bookmark : BookmarkManager.getInstance(this).getBookmarks()) {
				addRow(rows, bookmark, bookmark.getTitle(), bookmark.getSummary());
			}
		} else if ("Documents".equals(tool)) {
			for (DownloadedFile df : DownloadManager.getInstance(this).getDownloadedFiles()) {
				addRow(rows, df, df.getFile().getName(), df.getUrl());
			}
		} else if ("Passkeys".equals(tool)) {
			for (Passkey passkey : PasskeysManager.getInstance(this).getAllPasskeys()) {
				addRow(rows, passkey, passkey.getKey(), null);
			}
		} else if ("Notes".equals(tool)) {
			SharedPreferences notes = getNotes();
			// Notes are stored as note0 to note(count-1) plus a count: with count 3 this reads
			// note0, note1 and note2.
			for (int i = 0; i < notes.getInt("count", 0); i++) {
				// A missing key shows as an empty row.
				addRow(rows, null, notes.getString("note" + i, ""), null);
			}
		}
		// Only title and summary bind to the two text lines, and a null summary leaves the second
		// line empty.
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "summary" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private void addRow(List<Map<String, Object>> rows, Object item, String title, String summary) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("item", item);
		row.put("title", title);
		row.put("summary", summary);
		rows.add(row);
	}

	/**
	 * A private preferences file named "notes", the only store here not reached through a manager.
	 */
	private SharedPreferences getNotes() {
		return getSharedPreferences("notes", MODE_PRIVATE);
	}

	/**
	 * The Add button: the typed text becomes a passkey or the next note.
	 */
	@Override
	public void onClick(View v) {
		String text = input.getText().toString();
		// Any tool other than Passkeys adds a note; the add bar is visible only for Notes and
		// Passkeys.
		if ("Passkeys".equals(tool)) {
			Passkey passkey = new Passkey();
			passkey.setKey(text);
			PasskeysManager.getInstance(this).addPasskey(passkey);
		} else {
			SharedPreferences notes = getNotes();
			int count = notes.getInt("count", 0);
			// Writes the note at index count and raises count in one edit, so both change
			// together: with count 2 the text goes to note2 and count becomes 3. Empty text is
			// stored too.
			notes.edit().putString("note" + count, text).putInt("count", count + 1).commit();
		}
		// Clears the field and redraws, so the new row shows at once.
		input.setText("");
		showItems();
	}
}
