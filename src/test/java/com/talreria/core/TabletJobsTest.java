/*
 * Drives TabletFragmentTabsPager under Robolectric, in xlarge landscape unless a test says
 * otherwise. Every test calls start(), which builds the host, sets a and content and waits for the
 * start section and welcome entry; a later start() replaces them. Statics are reset before each
 * test and the section tab style restored after. Helpers find views by text, tap adapter rows,
 * build a fresh options menu from the activity and read badges and the rating prompt, while the
 * shadows record started activities, services, dialogs, toasts and notifications.
 */
package com.talreria.core;

import static com.talreria.core.TestSupport.idle;
import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.screenshot;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.BookmarkManager;
import com.talreria.core.resources.ResourceManager;
import com.talreria.core.resources.XmlResourceLoadedCallback;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

/**
 * The tablet host's jobs, from the app's start against the stand-in content server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class TabletJobsTest {
	/**
	 * Text of the castle row in the places list, a title line and a second line, matched as one
	 * string.
	 */
	private static final String CASTLE = "Castle\n36.7236,-4.4112";
	private TabletFragmentTabsPager a;
	private View content;

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void reset() {
		// These statics persist beyond one test, so each test begins at position 0 with an empty
		// history, no app id, tracking off, no tracker and Twitter not halted.
		TabletFragmentTabsPager.itemPosition = 0;
		TabletEntryViewFragment.goBackObject = new TabletEntryViewFragment.History();
		ApplicationConfiguration.facebookAppId = null;
		App.isTrackingEnabled = false;
		App.mGaTracker = null;
		BaseAppActivityFragmentHelper.haltTwitter = false;
	}

	@After
	public void restoreStyle() {
		// The style lives on the configuration object, so DFM-Tabs is put back after each test to
		// keep a drawer style from carrying into the next.
		style("DFM-Tabs");
	}

	@Test
	public void listNavigationSwitchesSectionsAndAMapSectionShowsItsPlaces() throws Exception {
		start();
		// Position 2 is the places section, whose layout hides the entry view.
		a.onNavigationItemSelected(2, 0);
		idleUntil(() -> shows(content, CASTLE) && shows(content, "Market hall"));
		assertFalse(a.findViewById(R.id.entry_view_fragment).isShown());
		screenshot(a, "tablet-places");
		a.onNavigationItemSelected(1, 0);
		idleUntil(() -> shows(content, "Harbour at dawn") && shows(entry(), "Gallery"));
		// The castle row is gone, so the list was replaced and not added to.
		assertFalse(shows(content, CASTLE));
		// Section 3 is chosen through the action bar this time.
		a.getSupportActionBar().setSelectedNavigationItem(3);
		idleUntil(() -> shows(content, "Jazz night moved"));
		tap(a.findViewById(R.id.list_fragment), "Jazz night moved");
		// Tapping an alert marks it viewed, and the Alerts badge in the platform action bar view,
		// looked up by its system id, drops to 2.
		idleUntil(() -> "2".equals(badge(a.getWindow().getDecorView()
				.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android")))));
	}

	@Test
	public void drawerStyleOpensTheGridOnTheFirstLaunchOnlyAndHaltsTwitterWhileOpen() throws Exception {
		// Set before start() so the host builds the drawer.
		style("DFM-Drawer-A");
		start();
		SlidingDrawer drawer = (SlidingDrawer) a.findViewById(R.id.fragmentDrawer);
		// On the first launch the drawer opens, and haltTwitter holds while it is open.
		assertTrue(drawer.isOpened() && BaseAppActivityFragmentHelper.haltTwitter);
		screenshot(a, "tablet-drawer");
		tap(drawer, "Places");
		idleUntil(() -> shows(content, CASTLE));
		// Choosing a tile closes the drawer and clears haltTwitter.
		assertFalse(drawer.isOpened() || BaseAppActivityFragmentHelper.haltTwitter);
		// A second start is no longer the first launch, so the drawer stays closed.
		start();
		assertFalse(((SlidingDrawer) a.findViewById(R.id.fragmentDrawer)).isOpened());
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void portraitHeaderTogglesThePanelAndItsDropdownSwitchesSections() throws Exception {
		start();
		// The portrait header is a custom action bar view that appears only after loading.
		idleUntil(() -> a.getSupportActionBar().getCustomView() != null);
		View header = a.getSupportActionBar().getCustomView();
		Menu menu = menu();
		View panel = a.findViewById(R.id.contentList);
		// visible() gives one digit per menu item: only the first (search) and fifth (briefcase)
		// are shown.
		assertEquals("10001", visible(menu));
		header.findViewById(R.id.appLogo).performClick();
		idle();
		// The logo collapses the panel to zero width and swaps in items 1 to 3 (bookmark, rate,
		// share).
		assertEquals("01110 0", visible(menu) + " " + panel.getWidth());
		// The drawer icon undoes it and gives the panel its width back.
		header.findViewById(R.id.actionbarDrawer).performClick();
		idle();
		assertEquals("10001", visible(menu));
		assertTrue(panel.getWidth() > 0);
		header.findViewById(R.id.selectedSpinner1).performClick();
		View dropdown = a.findViewById(R.id.spinnerDropdown);
		idle();
		screenshot(a, "tablet-portrait-dropdown");
		// Choosing a row of the dropdown switches the section and hides the dropdown.
		tap(dropdown, "Places");
		idleUntil(() -> shows(content, CASTLE));
		assertFalse(dropdown.isShown());
		screenshot(a, "tablet-portrait-places");
	}

	@Test
	public void searchShowsResultsOnTheFirstQueryAndASectionChangeHidesThem() throws Exception {
		// The search view is the action view of menu item 0; submitting "harbour" shows results in
		// place of the entry.
		start();
		((SearchView) menu().getItem(0).getActionView()).setQuery("harbour", true);
		idleUntil(() -> shows(content, "Harbour history"));
		assertFalse(a.findViewById(R.id.entry_view_fragment).isShown());
		screenshot(a, "tablet-search");
		a.onNavigationItemSelected(1, 0);
		idleUntil(() -> shows(entry(), "Gallery"));
		// A section change hides SEARCH_FRAGMENT rather than removing it.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT").isHidden());
	}

	@Test
	public void bookmarkSavesTheEntryOnceAndSwapsItsViews() throws Exception {
		start();
		// Item 1 bookmarks the entry shown, "welcome" at start.
		MenuItem bookmark = menu().getItem(1);
		invoke(bookmark);
		assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
		assertTrue(BookmarkManager.getInstance(a).isBookmarked("welcome"));
		// Once saved, the remove button shows in place of the set button.
		assertTrue(a.findViewById(R.id.removeBookmarkButton).isShown());
		assertFalse(a.findViewById(R.id.setBookmarkButton).isShown());
		invoke(bookmark);
		assertEquals("This entry is already bookmarked", ShadowToast.getTextOfLatestToast());
		// The second try only warns; there is still one bookmark.
		assertEquals(1, BookmarkManager.getInstance(a).getBookmarks().size());
	}

	@Test
	public void rateLightsTheStarsUpToTheTapAndStoresTheValueOfTheEntry() throws Exception {
		start();
		// Item 2 opens the rating dialog.
		MenuItem rate = menu().getItem(2);
		invoke(rate);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Tapping the fourth star lights it and every star before it.
		dialog.findViewById(R.id.fourthStar).performClick();
		String stars = "";
		for (int id : new int[] {R.id.firstStar, R.id.secondStar, R.id.thirdStar, R.id.fourthStar, R.id.fifthStar}) {
			ImageView star = (ImageView) dialog.findViewById(id);
			// getCreatedFromResId tells which drawable each star was set from; "*" marks a lit
			// one.
			stars += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.highlight_star ? "*" : ".";
		}
		assertEquals("****.", stars);
		dialog.findViewById(R.id.RateBtn).performClick();
		// The dialog closes once the rating has been sent, so the wait comes before the server is
		// asked.
		idleUntil(() -> !dialog.isShowing());
		// Reads back what the server recorded for cid "welcome": value 4.
		assertEquals("<rating cid=\"welcome\" value=\"4\"/>", get("rating?cid=welcome"));
		invoke(rate);
		Dialog second = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog at once, with no wait.
		second.findViewById(R.id.CancelBtn).performClick();
		assertFalse(second.isShowing());
	}

	@Test
	public void shareHandsTheEntryToFacebookGmailAndTwitter() throws Exception {
		start();
		// contentItem is static; its detail gets a script call and HTML so the email text shows
		// what survives.
		TabletFragmentTabsPager.contentItem.setContentDetail("locationUpdateFunction(36.7,-4.4);<p>Hi</p>");
		Menu share = menu().getItem(3).getSubMenu();
		invoke(share.getItem(0));
		Intent facebook = shadowOf(a).getNextStartedActivity();
		assertEquals(PostToFacebookActivity.class.getName(), facebook.getComponent().getClassName());
		// Title, a suffix, a blank line and the share link for cid "welcome".
		assertEquals("Welcome to Talreria - Seen on Talreria\n\nhttp://127.0.0.1:8089/share/welcome",
				facebook.getStringExtra("body"));
		invoke(share.getItem(1));
		// The email goes through a chooser, with the send intent in its EXTRA_INTENT.
		Intent gmail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Talreria Demo: Welcome to Talreria", gmail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only "Hi" of the detail follows the fixed lines: the script call and the tags are
		// dropped.
		assertEquals("Have a look at this:\n\nShared from the app\n\nHi", gmail.getStringExtra(Intent.EXTRA_TEXT).trim());
		invoke(share.getItem(2));
		// This intent comes after background work; peek waits without removing it so the next line
		// can read it.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		String body = shadowOf(a).getNextStartedActivity().getStringExtra("body");
		// Only the start of the body is fixed; the check stops at the link's "/s/" path.
		assertTrue(body, body.startsWith("Welcome to Talreria - via Talreria\n\nhttp://127.0.0.1:8089/s/"));
	}

	@Test
	public void briefcaseOpensTheToolsOfEachConfiguredItem() throws Exception {
		start();
		// Item 4 is the briefcase; the loop covers every item of its submenu, whatever the count.
		Menu briefcase = menu().getItem(4).getSubMenu();
		String opened = "";
		for (int i = 0; i < briefcase.size(); i++) {
			invoke(briefcase.getItem(i));
			Intent tools = shadowOf(a).getNextStartedActivity();
			assertEquals(TabletToolsFragmentActivity.class.getName(), tools.getComponent().getClassName());
			// Adds "Title=param " for each item, so the title and the tools parameter must match.
			opened += briefcase.getItem(i).getTitle() + "=" + tools.getStringExtra("toolsActionParam") + " ";
		}
		assertEquals("Bookmarks=Bookmarks Notes=Notes Documents=Documents Passkeys=Passkeys ", opened);
	}

	@Test
	public void backWalksBackThroughTheEntriesThenCloses() throws Exception {
		start();
		// Tapping a row pushes that entry onto the history.
		tap(a.findViewById(R.id.list_fragment), "Near you");
		idleUntil(() -> shows(entry(), "Near you"));
		a.onNavigationItemSelected(1, 0);
		idleUntil(() -> shows(entry(), "Gallery"));
		idle();
		// Each back pops one entry, Gallery then Near you then Welcome; with only the start entry
		// left, back finishes the activity.
		a.onBackPressed();
		idleUntil(() -> shows(entry(), "Near you"));
		screenshot(a, "tablet-back");
		a.onBackPressed();
		idleUntil(() -> shows(entry(), "Welcome to Talreria"));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aHeaderOfAnotherTypeOpensInTheEntryViewFromTheListAndFromSearch() throws Exception {
		start();
		tap(a.findViewById(R.id.list_fragment), "Harbour history");
		// The row opens in the entry view while the list stays on the start section.
		idleUntil(() -> shows(entry(), "Harbour history") && shows(content, "Front desk"));
		a.onBackPressed();
		idleUntil(() -> shows(entry(), "Welcome to Talreria"));
		assertFalse(a.isFinishing());
		((SearchView) menu().getItem(0).getActionView()).setQuery("harbour", true);
		idleUntil(() -> shows(content, "Harbour at dawn"));
		Fragment search = a.getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
		// The same row in the search results also opens in the entry view and hides the search.
		tap(search.getView(), "Harbour history");
		idleUntil(() -> shows(entry(), "Harbour history") && search.isHidden());
	}

	@Test
	public void aGroupListItemOfACategoryInNoTabShowsThatCategoryInTheSectionList() throws Exception {
		// The static resource manager is replaced by one that passes every item to the callback,
		// setting only the "group-gallery" item's detail to "intros" first.
		BaseAppHelper.resourceManager = new ResourceManager(RuntimeEnvironment.getApplication()) {
			@Override
			public void getContentItem(String session, String cid, XmlResourceLoadedCallback<ContentItem> callback)
					throws Exception {
				super.getContentItem(session, cid, (XmlResourceLoadedCallback<ContentItem>) item -> {
					item.setContentDetail("group-gallery".equals(cid) ? "intros" : item.getContentDetail());
					callback.xmlResourceLoaded(item);
				});
			}
		};
		start();
		tap(a.findViewById(R.id.list_fragment), "Gallery group");
		// Tapping the group row turns the section list to one that shows "Places".
		idleUntil(() -> shows(a.findViewById(R.id.list_fragment), "Places"));
		screenshot(a, "tablet-group-list");
	}

	@Test
	public void firstRunAsksForTheLocationAndTheRatingPromptComesOnceItsConditionsHold() throws Exception {
		start();
		// The first start asks for the location; yes stores send_location in "utils".
		AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("May the app use your location?", shadowOf(location).getMessage());
		location.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs("utils").getBoolean("send_location", false));
		// The visit counts are set before the next starts; the prompt still waits on the install
		// time.
		prefs("macroview").edit().putInt("app_visited", 1).putInt("content_visited", 5).commit();
		start();
		idle();
		assertNull(ratePrompt());
		start();
		idle();
		// Still no prompt: the install is recent.
		assertNull("a recent install", ratePrompt());
		// thirtyDayTimePeriod is in seconds; times 1000L it becomes milliseconds as a long.
		long thirtyDaysAgo = System.currentTimeMillis() - BaseAppHelper.thirtyDayTimePeriod * 1000L;
		prefs("macroview").edit().putLong("app_install_time", thirtyDaysAgo).commit();
		start();
		// Now the prompt shows; no starts nothing, and the next start asks again.
		ratePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		start();
		// Yes opens the store page of the app's package.
		ratePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.talreria.core", shadowOf(a).getNextStartedActivity().getDataString());
		start();
		idle();
		// After yes the prompt never comes back.
		assertNull(ratePrompt());
	}

	@Test
	public void theStartedServiceLoadsTheAlertsSoItsNotificationAndTheBadgesCountTheUnviewedOnes() throws Exception {
		style("DFM-Drawer-A");
		start();
		// start() starts LocalNotificationService; its intent is taken and run by hand.
		Intent service = shadowOf(a.getApplication()).getNextStartedService();
		assertEquals(LocalNotificationService.class.getName(), service.getComponent().getClassName());
		// Flags 0 and start id 1.
		Robolectric.buildService(LocalNotificationService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Three unviewed alerts: the notification and the drawer grid badge both count 3.
		idleUntil(() -> shadowOf(notifications).size() == 1 && "3".equals(badge(a.findViewById(R.id.gridSection))));
		assertEquals(3, shadowOf(notifications).getAllNotifications().get(0).number);
		screenshot(a, "tablet-badge");
		SlidingDrawer drawer = (SlidingDrawer) a.findViewById(R.id.fragmentDrawer);
		tap(drawer, "Alerts");
		idleUntil(() -> shows(content, "Jazz night moved"));
		tap(a.findViewById(R.id.list_fragment), "Jazz night moved");
		drawer.open();
		// Viewing one alert lowers the grid badge to 2 once the drawer is open again.
		idleUntil(() -> "2".equals(badge(a.findViewById(R.id.gridSection))));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(a, LocalNotificationService.class);
		// ActivityManager now reports the service running, so the next start starts none.
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		start();
		assertNull(shadowOf(a.getApplication()).getNextStartedService());
	}

	@Test
	public void resumeActivatesFacebookMakesTrackersAndAPhoneCallStartReinitialisesOnlyOnce() throws Exception {
		ApplicationConfiguration.facebookAppId = "1234";
		App.isTrackingEnabled = true;
		// Started as after a phone call.
		Intent fromPhoneCall = new Intent(RuntimeEnvironment.getApplication(), TabletFragmentTabsPager.class)
				.putExtra(LoaderCursorSupport.FROM_PHONE_CALL, true);
		ActivityController<TabletFragmentTabsPager> controller = start(fromPhoneCall);
		assertEquals(0, TabletFragmentTabsPager.itemPosition);
		a.onNavigationItemSelected(1, 0);
		idleUntil(() -> shows(entry(), "Gallery"));
		int visits = prefs("macroview").getInt("app_visited", 0);
		// The same instance pauses and resumes, keeps the Gallery entry and counts no further
		// visit.
		controller.pause().resume();
		idle();
		assertTrue(shows(entry(), "Gallery"));
		assertEquals(visits, prefs("macroview").getInt("app_visited", 0));
		// The tracker holds the configured tracking id.
		assertEquals("UA-0000-1", App.mGaTracker.getTrackingId());
		// This key appears in the SDK's own preferences after activation with the app id; it is
		// written later, so the check waits.
		idleUntil(() -> prefs("com.facebook.sdk.appEventPreferences").contains("anonymousAppDeviceGUID"));
	}

	private void start() throws Exception {
		start(null);
	}

	private ActivityController<TabletFragmentTabsPager> start(Intent intent) throws Exception {
		// Clears dialogs from earlier starts so getLatestAlertDialog and ratePrompt see only this
		// start's.
		ShadowDialog.reset();
		ActivityController<TabletFragmentTabsPager> controller = Robolectric
				.buildActivity(TabletFragmentTabsPager.class, intent).setup();
		a = controller.get();
		content = a.findViewById(android.R.id.content);
		// Tests begin from a loaded start section and welcome entry.
		idleUntil(() -> shows(content, "Front desk") && shows(entry(), "Welcome to Talreria"));
		return controller;
	}

	/**
	 * The badge of the Alerts tile or row in these tabs (the drawer grid, the action bar), when shown.
	 */
	private static String badge(View tabs) {
		// Finds the "Alerts" text, then the badge beside it under the same parent; fails if no
		// "Alerts" text is shown, and gives null when the badge is hidden.
		TextView badge = (TextView) ((View) find(tabs, "Alerts").getParent()).findViewById(R.id.badge);
		return badge.isShown() ? badge.getText().toString() : null;
	}

	private View entry() {
		return a.findViewById(R.id.entry_view_fragment);
	}

	private void style(String sectionTabBarStyle) {
		// Sets the style on the configuration object; it takes effect at the next start().
		BaseAppHelper.loadApplicationConfiguration().setSectionTabBarStyle(sectionTabBarStyle);
	}

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private Menu menu() {
		// A fresh MenuBuilder is filled by the activity's onCreateOptionsMenu, so the items come
		// from its menu code and not from the action bar.
		MenuBuilder menu = new MenuBuilder(a);
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * invoke() runs the item's click path as a tap would.
	 */
	private static void invoke(MenuItem item) {
		((MenuItemImpl) item).invoke();
	}

	private static String visible(Menu menu) {
		// One character per item, in menu order.
		String result = "";
		for (int i = 0; i < menu.size(); i++) {
			result += menu.getItem(i).isVisible() ? "1" : "0";
		}
		return result;
	}

	/**
	 * The one rating prompt shown, or null; fails when it is shown more than once.
	 */
	private static AlertDialog ratePrompt() throws Exception {
		idleUntil(() -> true);
		AlertDialog found = null;
		// Looks through every dialog shown since the last start() cleared them.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog
					&& "Enjoying Talreria? Rate it!".equals(shadowOf((AlertDialog) dialog).getMessage())) {
				// A second prompt with the same message fails the test.
				assertNull("a second prompt", found);
				found = (AlertDialog) dialog;
			}
		}
		return found;
	}

	private static String get(String path) throws Exception {
		// The "\\A" delimiter makes Scanner return the whole response as one token.
		return new Scanner(new URL("http://127.0.0.1:8089/" + path).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private static View find(View view, String text) {
		// Matches only the full text, not part of it.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Depth first in child order; the first match wins and null means none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Taps the row of an adapter view (list, grid, dropdown) under root that shows the text.
	 */
	private static void tap(View root, String text) {
		View row = find(root, text);
		// Climbs until the parent is an adapter view; text outside one ends the climb at a null
		// parent and fails.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		// Clicks with the row's position and id, as a real tap on the row would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
