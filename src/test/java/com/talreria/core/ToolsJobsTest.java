package com.talreria.core;

import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;
import com.talreria.core.model.Bookmark;
import com.talreria.core.model.DownloadedFile;
import com.talreria.core.resources.BookmarkManager;
import com.talreria.core.resources.DownloadManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The briefcase tools, opened from the briefcase menu of the phone's list or of the tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void reset() {
		App.isFragmentInitiated = false;
	}

	/**
	 * Starts the host, taps the tool in its briefcase menu and starts what the tap hands on.
	 */
	private ToolsFragmentActivity open(Class<? extends SherlockBaseAppActivity> host, String tool) throws Exception {
		final SherlockBaseAppActivity activity = Robolectric.buildActivity(host).setup().get();
		idleUntil(() -> shows(activity.findViewById(android.R.id.content), "Front desk"));
		MenuBuilder menu = TestSupport.optionsMenu(activity);
		for (int i = 0; i < menu.size(); i++) {
			SubMenu briefcase = menu.getItem(i).getSubMenu();
			for (int j = 0; briefcase != null && j < briefcase.size(); j++) {
				if (tool.equals(briefcase.getItem(j).getTitle())) {
					menu.performItemAction(briefcase.getItem(j), 0);
				}
			}
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Class<? extends ToolsFragmentActivity> tools = App.isTablet ? TabletToolsFragmentActivity.class
				: ToolsFragmentActivity.class;
		assertEquals(tools.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(tools, intent).setup().get();
	}

	private void add(ToolsFragmentActivity tools, String text) {
		tools.input.setText(text);
		tools.findViewById(R.id.toolsAddButton).performClick();
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void bookmarksListsTheSavedOnesAndATapShowsTheEntry() throws Exception {
		Bookmark bookmark = new Bookmark();
		bookmark.setId("article");
		bookmark.setTitle("Harbour history");
		bookmark.setSummary("Three centuries of trade");
		BookmarkManager.getInstance(RuntimeEnvironment.getApplication()).saveBookmark(bookmark);
		final ToolsFragmentActivity tools = open(FragmentTabsPager.class, "Bookmarks");
		idleUntil(() -> shows(tools.list, "Harbour history") && shows(tools.list, "Three centuries of trade"));
		tools.list.performItemClick(null, 0, 0);
		idleUntil(() -> shows(tools.findViewById(R.id.entryTitle), "Harbour history"));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void aNoteAddedIsListedAndStillThereWhenReopened() throws Exception {
		final ToolsFragmentActivity tools = open(TabletFragmentTabsPager.class, "Notes");
		add(tools, "Bring sunscreen");
		idleUntil(() -> shows(tools.list, "Bring sunscreen"));
		tools.finish();
		final ListView again = open(TabletFragmentTabsPager.class, "Notes").list;
		idleUntil(() -> shows(again, "Bring sunscreen"));
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void documentsListsTheDownloadsAndATapOpensTheFile() throws Exception {
		final DownloadManager downloads = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
		downloads.downloadAndSave("http://127.0.0.1:8089/files/guide.pdf");
		idleUntil(() -> downloads.getDownloadedFiles().size() == 1);
		final DownloadedFile guide = downloads.getDownloadedFiles().get(0);
		final ToolsFragmentActivity tools = open(FragmentTabsPager.class, "Documents");
		idleUntil(() -> shows(tools.list, guide.getFile().getName()));
		tools.list.performItemClick(null, 0, 0);
		Intent view = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(guide.getFile()), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void passkeysAddedAreListedAndTheLastMarksSharedPhotos() throws Exception {
		final ToolsFragmentActivity tools = open(TabletFragmentTabsPager.class, "Passkeys");
		add(tools, "Harbour");
		add(tools, "Downtown");
		idleUntil(() -> shows(tools.list, "Harbour") && shows(tools.list, "Downtown"));
		FullScreen photo = Robolectric.buildActivity(FullScreen.class).get();
		photo.constructURL(photo.getPhotoOverlayURL(photo.getApplicationConfiguration()));
		assertEquals("http://127.0.0.1:8089/files/overlay-Downtown.jpg", photo.constructedURL);
	}
}
