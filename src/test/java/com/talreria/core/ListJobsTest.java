package com.talreria.core;

import static com.talreria.core.TestSupport.idle;
import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.screenshot;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.SubMenu;
import com.talreria.core.LoaderCursorSupport.CursorLoaderListFragment;
import com.talreria.core.LoaderCursorSupport.RetainedFragment;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.BriefcaseItem;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.resources.ResourceManager;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;
import com.talreria.core.ui.adapter.CategoriesContentListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Scanner;

/**
 * Category list jobs on a phone: list types, ListMultiView, search, header taps, launch counts,
 * notification taps, the briefcase menu, backgrounds, the Twitter feed, content, orphan and push
 * launches, the retained fragment and the empty mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListJobsTest {

	@Before
	public void reset() throws Exception {
		// Runs before every test so each one can reach the server.
		TestSupport.startServer();
		// Each test's new resource manager gets the configuration BaseAppHelper keeps for the run.
		BaseAppHelper.getResourceManager().getApplicationConfiguration(null);
		App.isFragmentInitiated = false;
		HTMLViewActivity.lastURL = null;
		// A fresh History, so Back in one test never returns to entries opened by an earlier test.
		TabletEntryViewFragment.goBackObject = new TabletEntryViewFragment.History();
		// Its receiver was registered with an earlier test's application.
		ReflectionHelpers.setStaticField(TwitterManager.class, "instance", null);
	}

	@Test
	public void eachListTypeHasItsAdapterAndATileOpensItsHeader() throws Exception {
		// Each case is a category tag, a text to wait for and the adapter name's middle part;
		// "ListGrid" expects CategoriesContentListGridAdapter.
		String[][] cases = { { "home", "Front desk", "List" }, { "gallery", "The square", "ListGrid" },
				{ "metro", "Coast path", "HorizontalList" } };
		for (String[] c : cases) {
			// home sits on tab 0, the other categories on tab 1.
			FragmentTabsPager activity = start(c[0].equals("home") ? 0 : 1, c[0], c[1]);
			assertEquals("CategoriesContent" + c[2] + "Adapter",
					list(activity).mCategoriesContentListAdapter.getClass().getSimpleName());
			// The home list has no tiles to tap, so only its adapter type is checked.
			if (!c[0].equals("home")) {
				find(content(activity), c[1]).performClick();
				idleUntil(() -> entryShows(activity, c[1]));
			}
		}
	}

	@Test
	public void multiViewOpensItsOnlyItemAsAPageOnceAndTheLogoCategoryAsAList() throws Exception {
		// A multiview category whose only item opens as a page at once, so the list itself never
		// gets past its loading text.
		FragmentTabsPager activity = start(1, "multiview", "Loading..");
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		WebView web = (WebView) Robolectric.buildActivity(HTMLViewActivity.class, page).setup().get()
				.findViewById(R.id.htmlWebview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page loads exactly the URL passed as its category extra.
		assertEquals(page.getStringExtra("category"), url);
		// The URL points at a local file; reading it proves the downloaded page carries its
		// content.
		assertTrue(new String(Files.readAllBytes(Paths.get(Uri.parse(url).getPath()))).contains("Sunny, 24"));
		FragmentTabsPager about = start(1, "about", "About");
		idle();
		// The about category stays a list and starts no page.
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void searchGroupsPerCategoryClosingLeavesSearchModeAndNoMatchShowsNoGroups() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		MenuBuilder menu = TestSupport.optionsMenu(activity);
		// Menu item 0 holds the SearchView; submitting the query starts the search.
		SearchView search = (SearchView) menu.getItem(0).getActionView();
		search.setQuery("harbour", true);
		idleUntil(() -> shows(content(activity), "Harbour at dawn"));
		CategoriesContentListAdapter results = list(activity).mCategoriesContentListAdapter;
		// The results group by category, and the joined string checks count and order in one
		// assertion.
		assertEquals("3 Highlights Gallery Places", results.getGroupCount() + " " + results.getGroup(0) + " "
				+ results.getGroup(1) + " " + results.getGroup(2));
		search.setQuery("", false);
		search.setIconified(true);
		// Clearing and iconifying the search view switches the adapter out of search mode.
		assertFalse(results.isSearch());
		search.setQuery("no such words", true);
		idle();
		// A query that matches nothing leaves the list with no rows at all, not even an empty
		// group.
		assertEquals(0, list(activity).getExpandableListView().getCount());
	}

	/**
	 * A home list header of each type: "=" opens its entry, "" nothing, else an intent with these parts.
	 */
	@Test
	public void aHeaderTapDoesWhatItsDataTypeAsks() throws Exception {
		String[][] cases = { { "Welcome to Talreria", "=" }, { "Near you", "=" }, { "Harbour history", "=" },
				{ "Send a postcard", "=" }, { "Tours", ".FragmentTabsPager|S.tag=metro" },
				{ "Gallery group", ".FragmentTabsPager|S.tag=gallery|i.item_position=1" },
				{ "Front desk", "action.CALL|tel:+1 (555) 123-4567" },
				{ "Write to us", "action.SEND|[info@talreria.example]" },
				{ "5557654321", "action.SENDTO|smsto:5557654321|sms_body=Hello from the app" },
				{ "Harbour", "S.tag=places|S.category=place-harbour|B.isMap=true|i.item_position=2" },
				{ "All places", "S.map_list_category=places|B.isMapList=true|i.item_position=2" },
				{ "Scan a code", "CaptureActivity" }, { "Visitor guide", "file:|guide.pdf|application/pdf" },
				{ "Audio tour", "tour.mp3|audio/mpeg" }, { "Intro video", "intro.mp4|video/mp4" },
				{ "Augmented poster", "zappar://scan/harbour" },
				{ "Total Blast", "S.game=Unity" }, { "Emerald Falls", "S.game=Unity" },
				{ "Wild Huskies", "S.game=Unity" }, { "All That Jazz", "S.game=Unity" },
				{ "Roulette", "S.game=Roulette" }, { "Video Poker", "S.game=VideoPoker" },
				{ "Video Poker Plus", "S.game=VideoPoker" }, { "Black Jack Plus", "S.game=BlackJack" },
				{ "Browser game", "8089/files/game.html" },
				{ "Opening hours", "" }, { "Free entry on Sundays", "" }, { "Latest tweets", "" } };
		// One activity serves all cases, so each case must leave the list on screen for the next.
		FragmentTabsPager activity = start(0, null, "Front desk");
		for (String[] c : cases) {
			tap(activity, c[0]);
			if (c[1].equals("=")) {
				idleUntil(() -> entryShows(activity, c[0]));
				// Popping the entry fragment brings the list back for the next tap.
				activity.getSupportFragmentManager().popBackStackImmediate();
			} else if (c[1].isEmpty()) {
				idle();
				assertNull(c[0], shadowOf(activity).getNextStartedActivity());
			} else {
				idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
				Intent intent = shadowOf(activity).getNextStartedActivity();
				// Each "|" part must occur in the intent's URI form or in its extras' string.
				for (String part : c[1].split("\\|")) {
					assertTrue(c[0] + ": " + part, (intent.toUri(0) + intent.getExtras()).contains(part));
				}
			}
		}
		// This header opens a nested list whose category also sets the home icon.
		tap(activity, "More to explore");
		ImageView icon = (ImageView) activity.getWindow().getDecorView().findViewById(android.R.id.home);
		// The home icon is ready once its bitmap is 90 dip wide in pixels.
		idleUntil(() -> shows(content(activity), "Market days")
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == Utils.fromDipToPixels(activity, 90));
	}

	@Test
	public void backClosesAnEntryThenLeavesANestedListForItsParentThenTheApp() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		tap(activity, "Welcome to Talreria");
		idleUntil(() -> entryShows(activity, "Welcome to Talreria"));
		// The first Back closes the entry and leaves the home list.
		activity.onBackPressed();
		tap(activity, "More to explore");
		idleUntil(() -> shows(content(activity), "Market days") && !shows(content(activity), "Front desk"));
		tap(activity, "Market days");
		idleUntil(() -> entryShows(activity, "Market days"));
		activity.onBackPressed();
		idleUntil(() -> shows(content(activity), "Market days") && !shows(content(activity), "Front desk"));
		// From the nested list Back returns to its parent list, not straight out of the app.
		activity.onBackPressed();
		idleUntil(() -> shows(content(activity), "Front desk"));
		assertFalse(activity.isFinishing());
		// Only Back on the top-level list finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDocumentDownloadsWithProgressOpensFromTheCacheAndIsFetchedAgainWhenOutdated() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		// The downloads store maps a document URL to a JSON record that holds a date.
		SharedPreferences downloads = activity.getSharedPreferences("downloads", 0);
		Dialog[] progress = new Dialog[3];
		for (int i = 0; i < 3; i++) {
			if (i == 2) {
				String url = downloads.getAll().keySet().iterator().next();
				// Rewriting every "date":N to "date":0 makes the cached copy look outdated, so the
				// third tap has to fetch it again.
				String outdated = downloads.getString(url, "").replaceAll("date\":\\d+", "date\":0");
				downloads.edit().putString(url, outdated).commit();
			}
			tap(activity, "Visitor guide");
			idleUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
			progress[i] = ShadowDialog.getLatestDialog();
			// By the time the document opened, its progress dialog was dismissed.
			assertFalse(progress[i].isShowing());
		}
		// The second tap raised no new dialog, since it opened from the cache; the third fetched
		// again and did.
		assertSame(progress[0], progress[1]);
		assertNotSame(progress[1], progress[2]);
	}

	@Test
	public void phoneAndSmsPickTheirNumberByTheRules() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		// Each case holds a data type, title, summary and external reference, then the data the
		// started intent must carry, or null when no intent may start.
		String[][] cases = { { "Phone", "(555) 765-4321", "Call us", "", "tel:(555) 765-4321" },
				{ "Phone", "Front desk", "5550000", "desk", "tel:5550000" },
				{ "SMS", "Write", "5550001", "", "smsto:5550001" }, { "SMS", "Write", "Call us", "", null } };
		for (String[] c : cases) {
			ContentHeader header = new ContentHeader();
			header.setContentDataType(c[0]);
			header.setTitle(c[1]);
			header.setSummary(c[2]);
			header.setExternalReference(c[3]);
			// Calls the fragment's click handler directly, without any list row.
			list(activity).contentHeaderClick(header);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(c[4], intent == null ? null : intent.getDataString());
			// None of these headers supplies an SMS body.
			assertNull(intent == null ? null : intent.getStringExtra("sms_body"));
		}
	}

	@Test
	public void contactPlaceAndScanTapsReportTheirLaunchOthersDoNot() throws Exception {
		// Each case pairs the cid the server counts with the title of the row to tap.
		String[][] cases = { { "phone", "Front desk" }, { "email", "Write to us" }, { "sms", "5557654321" },
				{ "place-harbour", "Harbour" }, { "places", "All places" }, { "qr", "Scan a code" },
				{ "metro", "Tours" }, { "game-roulette", "Roulette" }, { "zappar", "Augmented poster" },
				{ "static-display", "Opening hours" } };
		FragmentTabsPager activity = start(0, null, "Front desk");
		for (int i = 0; i < cases.length; i++) {
			String cid = cases[i][0];
			// Only the first six cases, contact, place and scan, must raise their count by one.
			int expected = launches(cid) + (i < 6 ? 1 : 0);
			tap(activity, cases[i][1]);
			idleUntil(() -> launches(cid) == expected);
			// Idling once more after the count is reached makes a late second report fail the
			// assertion.
			idle();
			assertEquals(cid, expected, launches(cid));
		}
	}

	@Test
	public void notificationHeaderTapIsSavedViewedAndTheWidgetsUpdate() throws Exception {
		// Tab 3 is the notification list.
		FragmentTabsPager activity = phone(tab(3, null));
		View content = activity.findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "Jazz night moved"));
		// Flat position 1 is the first child under the expanded first group.
		list(activity).getExpandableListView().performItemClick(null, 1, 0);
		idle();
		assertTrue(savedViewed("alerts"));
		// A viewed notification sends the widget update broadcast first.
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// A fresh activity reloads the saved list: the tapped item is viewed, its neighbor is not.
		CursorLoaderListFragment reload = list(phone(tab(3, null)));
		idleUntil(() -> reload.mCategoriesContentListAdapter.getGroupCount() > 0);
		assertTrue(reload.mCategoriesContentListAdapter.getChild(0, 0).isViewed());
		assertFalse(reload.mCategoriesContentListAdapter.getChild(0, 1).isViewed());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void notificationListReachedByASectionChangeIsSavedUnderItsOwnKey() throws Exception {
		// On an xlarge landscape screen the launcher starts the tablet activity, which is built
		// from the intent it started.
		FragmentTabsPager launcher = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		TabletFragmentTabsPager tablet = Robolectric.buildActivity(TabletFragmentTabsPager.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		View list = tablet.findViewById(R.id.list_fragment);
		idleUntil(() -> shows(list, "Front desk"));
		// Switches to section 3, the notification list, inside the running tablet activity.
		tablet.navigate(3, null);
		idleUntil(() -> shows(list, "Jazz night moved"));
		((CursorLoaderListFragment) tablet.getSupportFragmentManager().findFragmentById(R.id.list_fragment))
				.getExpandableListView().performItemClick(null, 1, 0);
		idle();
		// The viewed state lands under the alerts key, not under the home list that was shown
		// first.
		assertTrue(savedViewed("alerts"));
	}

	@Test
	public void briefcaseMenuHasOnlyTheConfiguredToolsEachOpeningItsTool() throws Exception {
		FragmentTabsPager activity = phone(tab(0, null));
		idle();
		Map<String, BriefcaseItem> items = activity.getApplicationConfiguration().getBriefcaseItems();
		// Notes is taken out for this test and put back in finally, since the configuration is
		// shared by the whole run.
		BriefcaseItem notes = items.remove("Notes");
		try {
			MenuBuilder menu = TestSupport.optionsMenu(activity);
			// Menu item 1 holds the briefcase tools submenu.
			SubMenu tools = menu.getItem(1).getSubMenu();
			String[] names = { "Bookmarks", "Documents", "Passkeys", "Photos" };
			assertEquals(names.length, tools.size());
			// Bookmarks leads the submenu.
			assertEquals("Bookmarks", tools.getItem(0).getTitle());
			for (int i = 0; i < names.length; i++) {
				((MenuItemImpl) tools.getItem(i)).invoke();
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(names[i], intent.getStringExtra("toolsActionParam"));
				// Photos, the fourth tool, opens thumbnails; every other tool opens
				// ToolsFragmentActivity.
				assertEquals((i == 3 ? ImageThumbnailsActivity.class : ToolsFragmentActivity.class).getName(),
						intent.getComponent().getClassName());
			}
		} finally {
			items.put("Notes", notes);
		}
	}

	@Test
	public void categoryBackgroundImageBecomesTheListBackground() throws Exception {
		FragmentTabsPager activity = phone(tab(1, null));
		ExpandableListView list = list(activity).getExpandableListView();
		// The list is done once its background is a bitmap, the category's image.
		idleUntil(() -> list.getBackground() instanceof BitmapDrawable);
		screenshot(activity, "list-gallery-background");
	}

	@Test
	public void twitterCategoryStartsTheFeedWhoseTweetsReachTheReceiver() throws Exception {
		phone(tab(1, "twitter"));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The list registers exactly one receiver for tweets once the feed starts.
		idleUntil(() -> app.getReceiversForIntent(new Intent(TwitterFeedService.TWEETS_ACTION)).size() == 1);
		Intent service = app.getNextStartedService();
		// The service gets the account names as one comma-separated extra.
		assertEquals("talreria,talreriaevents", service.getStringExtra("screenNames"));
		// Handling the intent in the test thread makes the service fetch and broadcast its tweets.
		Robolectric.buildService(TwitterFeedService.class, service).create().get().onHandleIntent(service);
		idle();
		// The tweets broadcast is the most recent one and must reach the one receiver.
		Intent sent = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
		assertEquals(1, app.getReceiversForIntent(sent).size());
		assertArrayEquals(new String[] { "talreria: The harbour walk opens at nine today.",
				"talreria: New photos in the gallery.", "talreriaevents: Jazz night on Friday at the square." },
				sent.getStringArrayExtra(TwitterFeedService.TWEETS_PARAM));
	}

	@Test
	public void contentOrphanAndPushLaunchesOpenTheirTargetOnce() throws Exception {
		// A content launch with the market tag opens that list directly.
		View content = phone(tab(0, "market").putExtra("isContent", true)).findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "Market days"));
		opensOnce(tab(0, null).putExtra("isOrphan", true).putExtra("orphanKey", "more"));
		opensOnce(tab(0, null).putExtra("category_push", "more"));
	}

	/**
	 * Opens the launch target, then moves to another tab and back; the home list must show instead
	 * of the target again.
	 */
	private void opensOnce(Intent launch) throws Exception {
		FragmentTabsPager activity = phone(launch);
		View content = activity.findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "Market days"));
		activity.onNavigationItemSelected(1, 1);
		activity.onNavigationItemSelected(0, 0);
		idleUntil(() -> shows(content, "Welcome to Talreria"));
	}

	@Test
	public void retainedFragmentCountsKeepsItsCountAcrossARecreationAndEnds() throws Exception {
		LoaderCursorSupport host = Robolectric.buildActivity(LoaderCursorSupport.class).setup().get();
		// The host activity's content root is a FrameLayout.
		assertTrue(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
		ActivityController<FragmentTabsPager> controller = Robolectric.buildActivity(FragmentTabsPager.class).setup();
		// The home list creates its RetainedFragment under the tag home.
		idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("home") != null);
		RetainedFragment work = (RetainedFragment) controller.get().getSupportFragmentManager().findFragmentByTag("home");
		// mPosition counts up in the fragment's thread.
		idleUntil(() -> work.mPosition > 0);
		// Away and back: the list that made the fragment is gone.
		controller.get().onNavigationItemSelected(1, 1);
		controller.get().onNavigationItemSelected(0, 0);
		idle();
		controller.recreate();
		idle();
		// Recreating the activity keeps the same fragment instance.
		assertSame(work, controller.get().getSupportFragmentManager().findFragmentByTag("home"));
		int counted = work.mPosition;
		// The count keeps rising after the recreation, so the thread survived it.
		idleUntil(() -> work.mPosition > counted);
		controller.pause().stop().destroy();
		// Destroying the activity ends the thread within three seconds.
		work.mThread.join(3000);
		assertFalse(work.mThread.isAlive());
	}

	@Test
	public void failedOrEmptyAnswerShowsTheEmptyMode() throws Exception {
		// A category the server doesn't know ends in the empty mode.
		FragmentTabsPager failed = phone(tab(0, "nosuch"));
		View content = failed.findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "No results"));
		screenshot(failed, "list-empty-mode");
		// The stand-in server never answers a category with no lists.
		BaseAppHelper.resourceManager = new ResourceManager(RuntimeEnvironment.getApplication()) {
			@Override
			public void getCategoryContentList(ApplicationConfiguration c, String s, String k, boolean r, String p,
					IResult result) {
				// An answer with no lists also ends in the empty mode.
				result.completed(new Response(new Object[0]));
			}
		};
		View empty = phone(tab(0, null)).findViewById(android.R.id.content);
		idleUntil(() -> shows(empty, "No results"));
	}

	private static Intent tab(int position, String tag) {
		return new Intent(RuntimeEnvironment.getApplication(), FragmentTabsPager.class)
				.putExtra(FragmentTabsPager.ITEM_POSITION, position).putExtra("tag", tag);
	}

	private static FragmentTabsPager phone(Intent intent) {
		return Robolectric.buildActivity(FragmentTabsPager.class, intent).setup().get();
	}

	/**
	 * Reads the saved list back and reports whether its first item is viewed.
	 */
	private static boolean savedViewed(String key) {
		return BaseAppHelper.getResourceManager().loadOldCategoryContentList(key).getDataItems().get(0).isViewed();
	}

	private static FragmentTabsPager start(int tab, String tag, String shown) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTabsPager.class)
				.putExtra(FragmentTabsPager.ITEM_POSITION, tab).putExtra("tag", tag);
		FragmentTabsPager activity = Robolectric.buildActivity(FragmentTabsPager.class, intent).setup().get();
		// Waits for the given text, so a caller gets an activity whose list has loaded.
		idleUntil(() -> shows(content(activity), shown));
		return activity;
	}

	private static View content(FragmentActivity activity) {
		return activity.findViewById(android.R.id.content);
	}

	private static CursorLoaderListFragment list(FragmentActivity activity) {
		return (CursorLoaderListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static boolean entryShows(FragmentActivity activity, String title) {
		return title.equals(((TextView) activity.findViewById(R.id.entryTitle)).getText().toString());
	}

	private static View find(View root, String text) {
		// Depth-first search that returns the first TextView whose text equals the given text, or
		// null.
		View found = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
		for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found = find(((ViewGroup) root).getChildAt(i), text);
		}
		return found;
	}

	/**
	 * Taps the row of this title, once the list has loaded, as the list reports a row tap.
	 */
	private static void tap(FragmentActivity activity, String title) throws Exception {
		// Waits until the list view has its adapter, so the groups are in place.
		idleUntil(() -> list(activity).getExpandableListView().getExpandableListAdapter() != null);
		ExpandableListView view = list(activity).getExpandableListView();
		CategoriesContentListAdapter adapter = list(activity).mCategoriesContentListAdapter;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (title.equals(adapter.getChild(g, c).getTitle())) {
					// The group and child indexes are packed and then turned into the flat
					// position the click expects.
					long packed = ExpandableListView.getPackedPositionForChild(g, c);
					view.performItemClick(null, view.getFlatListPosition(packed), 0);
					return;
				}
			}
		}
		// A title that is in no row fails the test with that title.
		throw new AssertionError(title);
	}

	private static int launches(String cid) throws Exception {
		// The \A delimiter makes next return the server's whole answer.
		String answer = new Scanner(new URL("http://127.0.0.1:8089/launches?cid=" + cid).openStream())
				.useDelimiter("\\A").next();
		// Keeps only the digits of the count attribute, so an answer with count="3" gives 3.
		return Integer.parseInt(answer.replaceAll("(?s).*count=\"(\\d+)\".*", "$1"));
	}
}
