package com.talreria.core;

import static com.talreria.core.TestSupport.idle;
import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.talreria.core.LoaderCursorSupport.CursorLoaderListFragment;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.ui.adapter.CategoriesContentListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

/**
 * Category list jobs on a phone: list types, ListMultiView, search, header taps, launch counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListJobsTest {

	@Before
	public void reset() throws Exception {
		TestSupport.startServer();
		// Each test's new resource manager gets the configuration BaseAppHelper keeps for the run.
		BaseAppHelper.getResourceManager().getApplicationConfiguration(null);
		App.isFragmentInitiated = false;
		HTMLViewActivity.lastURL = null;
	}

	@Test
	public void eachListTypeHasItsAdapterAndATileOpensItsHeader() throws Exception {
		String[][] cases = { { "home", "Front desk", "List" }, { "gallery", "The square", "ListGrid" },
				{ "metro", "Coast path", "HorizontalList" } };
		for (String[] c : cases) {
			FragmentTabsPager activity = start(c[0].equals("home") ? 0 : 1, c[0], c[1]);
			assertEquals("CategoriesContent" + c[2] + "Adapter",
					list(activity).mCategoriesContentListAdapter.getClass().getSimpleName());
			if (!c[0].equals("home")) {
				find(content(activity), c[1]).performClick();
				idleUntil(() -> entryShows(activity, c[1]));
			}
		}
	}

	@Test
	public void multiViewOpensItsOnlyItemAsAPageOnceAndTheLogoCategoryAsAList() throws Exception {
		FragmentTabsPager activity = start(1, "multiview", "Loading..");
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		WebView web = (WebView) Robolectric.buildActivity(HTMLViewActivity.class, page).setup().get()
				.findViewById(R.id.htmlWebview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(page.getStringExtra("category"), url);
		assertTrue(new String(Files.readAllBytes(Paths.get(Uri.parse(url).getPath()))).contains("Sunny, 24"));
		FragmentTabsPager about = start(1, "about", "About");
		idle();
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void searchGroupsPerCategoryClosingLeavesSearchModeAndNoMatchShowsNoGroups() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		MenuBuilder menu = TestSupport.optionsMenu(activity);
		SearchView search = (SearchView) menu.getItem(0).getActionView();
		search.setQuery("harbour", true);
		idleUntil(() -> shows(content(activity), "Harbour at dawn"));
		CategoriesContentListAdapter results = list(activity).mCategoriesContentListAdapter;
		assertEquals("3 Highlights Gallery Places", results.getGroupCount() + " " + results.getGroup(0) + " "
				+ results.getGroup(1) + " " + results.getGroup(2));
		search.setQuery("", false);
		search.setIconified(true);
		assertFalse(results.isSearch());
		search.setQuery("no such words", true);
		idle();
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
		FragmentTabsPager activity = start(0, null, "Front desk");
		for (String[] c : cases) {
			tap(activity, c[0]);
			if (c[1].equals("=")) {
				idleUntil(() -> entryShows(activity, c[0]));
				activity.getSupportFragmentManager().popBackStackImmediate();
			} else if (c[1].isEmpty()) {
				idle();
				assertNull(c[0], shadowOf(activity).getNextStartedActivity());
			} else {
				idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
				Intent intent = shadowOf(activity).getNextStartedActivity();
				for (String part : c[1].split("\\|")) {
					assertTrue(c[0] + ": " + part, (intent.toUri(0) + intent.getExtras()).contains(part));
				}
			}
		}
		tap(activity, "More to explore");
		ImageView icon = (ImageView) activity.getWindow().getDecorView().findViewById(android.R.id.home);
		idleUntil(() -> shows(content(activity), "Market days")
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == Utils.fromDipToPixels(activity, 90));
	}

	@Test
	public void backClosesAnEntryThenLeavesANestedListForItsParentThenTheApp() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		tap(activity, "Welcome to Talreria");
		idleUntil(() -> entryShows(activity, "Welcome to Talreria"));
		activity.onBackPressed();
		tap(activity, "More to explore");
		idleUntil(() -> shows(content(activity), "Market days") && !shows(content(activity), "Front desk"));
		tap(activity, "Market days");
		idleUntil(() -> entryShows(activity, "Market days"));
		activity.onBackPressed();
		idleUntil(() -> shows(content(activity), "Market days") && !shows(content(activity), "Front desk"));
		activity.onBackPressed();
		idleUntil(() -> shows(content(activity), "Front desk"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDocumentDownloadsWithProgressOpensFromTheCacheAndIsFetchedAgainWhenOutdated() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		SharedPreferences downloads = activity.getSharedPreferences("downloads", 0);
		Dialog[] progress = new Dialog[3];
		for (int i = 0; i < 3; i++) {
			if (i == 2) {
				String url = downloads.getAll().keySet().iterator().next();
				String outdated = downloads.getString(url, "").replaceAll("date\":\\d+", "date\":0");
				downloads.edit().putString(url, outdated).commit();
			}
			tap(activity, "Visitor guide");
			idleUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
			progress[i] = ShadowDialog.getLatestDialog();
			assertFalse(progress[i].isShowing());
		}
		assertSame(progress[0], progress[1]);
		assertNotSame(progress[1], progress[2]);
	}

	@Test
	public void phoneAndSmsPickTheirNumberByTheRules() throws Exception {
		FragmentTabsPager activity = start(0, null, "Front desk");
		String[][] cases = { { "Phone", "(555) 765-4321", "Call us", "", "tel:(555) 765-4321" },
				{ "Phone", "Front desk", "5550000", "desk", "tel:5550000" },
				{ "SMS", "Write", "5550001", "", "smsto:5550001" }, { "SMS", "Write", "Call us", "", null } };
		for (String[] c : cases) {
			ContentHeader header = new ContentHeader();
			header.setContentDataType(c[0]);
			header.setTitle(c[1]);
			header.setSummary(c[2]);
			header.setExternalReference(c[3]);
			list(activity).contentHeaderClick(header);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(c[4], intent == null ? null : intent.getDataString());
			assertNull(intent == null ? null : intent.getStringExtra("sms_body"));
		}
	}

	@Test
	public void contactPlaceAndScanTapsReportTheirLaunchOthersDoNot() throws Exception {
		String[][] cases = { { "phone", "Front desk" }, { "email", "Write to us" }, { "sms", "5557654321" },
				{ "place-harbour", "Harbour" }, { "places", "All places" }, { "qr", "Scan a code" },
				{ "metro", "Tours" }, { "game-roulette", "Roulette" }, { "zappar", "Augmented poster" },
				{ "static-display", "Opening hours" } };
		FragmentTabsPager activity = start(0, null, "Front desk");
		for (int i = 0; i < cases.length; i++) {
			String cid = cases[i][0];
			int expected = launches(cid) + (i < 6 ? 1 : 0);
			tap(activity, cases[i][1]);
			idleUntil(() -> launches(cid) == expected);
			idle();
			assertEquals(cid, expected, launches(cid));
		}
	}

	private static FragmentTabsPager start(int tab, String tag, String shown) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTabsPager.class)
				.putExtra(FragmentTabsPager.ITEM_POSITION, tab).putExtra("tag", tag);
		FragmentTabsPager activity = Robolectric.buildActivity(FragmentTabsPager.class, intent).setup().get();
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
		idleUntil(() -> list(activity).getExpandableListView().getExpandableListAdapter() != null);
		ExpandableListView view = list(activity).getExpandableListView();
		CategoriesContentListAdapter adapter = list(activity).mCategoriesContentListAdapter;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (title.equals(adapter.getChild(g, c).getTitle())) {
					long packed = ExpandableListView.getPackedPositionForChild(g, c);
					view.performItemClick(null, view.getFlatListPosition(packed), 0);
					return;
				}
			}
		}
		throw new AssertionError(title);
	}

	private static int launches(String cid) throws Exception {
		String answer = new Scanner(new URL("http://127.0.0.1:8089/launches?cid=" + cid).openStream())
				.useDelimiter("\\A").next();
		return Integer.parseInt(answer.replaceAll("(?s).*count=\"(\\d+)\".*", "$1"));
	}
}
