package com.talreria.core;

import static com.talreria.core.TestSupport.idle;
import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.screenshot;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.talreria.core.LoaderCursorSupport.CursorLoaderListFragment;
import com.talreria.core.LoaderCursorSupport.RetainedFragment;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.BriefcaseItem;
import com.talreria.core.resources.ResourceManager;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Category list jobs 6 to 12 (issue 3), from the phone launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "normal-port")
public class ListJobs2Test {

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void reset() {
		App.isFragmentInitiated = false;
		TabletEntryViewFragment.goBackObject = new TabletEntryViewFragment.History();
		// Its receiver was registered with an earlier test's application.
		ReflectionHelpers.setStaticField(TwitterManager.class, "instance", null);
	}

	private static Intent tab(int position, String tag) {
		return new Intent(RuntimeEnvironment.getApplication(), FragmentTabsPager.class)
				.putExtra(FragmentTabsPager.ITEM_POSITION, position).putExtra("tag", tag);
	}

	private static FragmentTabsPager phone(Intent intent) {
		return Robolectric.buildActivity(FragmentTabsPager.class, intent).setup().get();
	}

	private static CursorLoaderListFragment list(FragmentTabsPager activity) {
		return (CursorLoaderListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static boolean savedViewed(String key) {
		return BaseAppHelper.getResourceManager().loadOldCategoryContentList(key).getDataItems().get(0).isViewed();
	}

	@Test
	public void notificationHeaderTapIsSavedViewedAndTheWidgetsUpdate() throws Exception {
		FragmentTabsPager activity = phone(tab(3, null));
		View content = activity.findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "Jazz night moved"));
		list(activity).getExpandableListView().performItemClick(null, 1, 0);
		idle();
		assertTrue(savedViewed("alerts"));
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		CursorLoaderListFragment reload = list(phone(tab(3, null)));
		idleUntil(() -> reload.mCategoriesContentListAdapter.getGroupCount() > 0);
		assertTrue(reload.mCategoriesContentListAdapter.getChild(0, 0).isViewed());
		assertFalse(reload.mCategoriesContentListAdapter.getChild(0, 1).isViewed());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void notificationListReachedByASectionChangeIsSavedUnderItsOwnKey() throws Exception {
		FragmentTabsPager launcher = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		TabletFragmentTabsPager tablet = Robolectric.buildActivity(TabletFragmentTabsPager.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		View list = tablet.findViewById(R.id.list_fragment);
		idleUntil(() -> shows(list, "Front desk"));
		tablet.navigate(3, null);
		idleUntil(() -> shows(list, "Jazz night moved"));
		((CursorLoaderListFragment) tablet.getSupportFragmentManager().findFragmentById(R.id.list_fragment))
				.getExpandableListView().performItemClick(null, 1, 0);
		idle();
		assertTrue(savedViewed("alerts"));
	}

	@Test
	public void briefcaseMenuHasOnlyTheConfiguredToolsEachOpeningItsTool() throws Exception {
		FragmentTabsPager activity = phone(tab(0, null));
		idle();
		Map<String, BriefcaseItem> items = activity.getApplicationConfiguration().getBriefcaseItems();
		BriefcaseItem notes = items.remove("Notes");
		try {
			MenuBuilder menu = TestSupport.optionsMenu(activity);
			SubMenu tools = menu.getItem(1).getSubMenu();
			String[] names = { "Bookmarks", "Documents", "Passkeys", "Photos" };
			assertEquals(names.length, tools.size());
			assertEquals("Bookmarks", tools.getItem(0).getTitle());
			for (int i = 0; i < names.length; i++) {
				((MenuItemImpl) tools.getItem(i)).invoke();
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(names[i], intent.getStringExtra("toolsActionParam"));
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
		idleUntil(() -> list.getBackground() instanceof BitmapDrawable);
		screenshot(activity, "list2-gallery-background");
	}

	@Test
	public void twitterCategoryStartsTheFeedWhoseTweetsReachTheReceiver() throws Exception {
		phone(tab(1, "twitter"));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		idleUntil(() -> app.getReceiversForIntent(new Intent(TwitterFeedService.TWEETS_ACTION)).size() == 1);
		Intent service = app.getNextStartedService();
		assertEquals("talreria,talreriaevents", service.getStringExtra("screenNames"));
		Robolectric.buildService(TwitterFeedService.class, service).create().get().onHandleIntent(service);
		idle();
		Intent sent = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
		assertEquals(1, app.getReceiversForIntent(sent).size());
		assertArrayEquals(new String[] { "talreria: The harbour walk opens at nine today.",
				"talreria: New photos in the gallery.", "talreriaevents: Jazz night on Friday at the square." },
				sent.getStringArrayExtra(TwitterFeedService.TWEETS_PARAM));
	}

	@Test
	public void contentOrphanAndPushLaunchesOpenTheirTargetOnce() throws Exception {
		View content = phone(tab(0, "market").putExtra("isContent", true)).findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "Market days"));
		opensOnce(tab(0, null).putExtra("isOrphan", true).putExtra("orphanKey", "more"));
		opensOnce(tab(0, null).putExtra("category_push", "more"));
	}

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
		assertTrue(((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
		ActivityController<FragmentTabsPager> controller = Robolectric.buildActivity(FragmentTabsPager.class).setup();
		idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("home") != null);
		RetainedFragment work = (RetainedFragment) controller.get().getSupportFragmentManager().findFragmentByTag("home");
		idleUntil(() -> work.mPosition > 0);
		// Away and back: the list that made the fragment is gone.
		controller.get().onNavigationItemSelected(1, 1);
		controller.get().onNavigationItemSelected(0, 0);
		idle();
		controller.recreate();
		idle();
		assertSame(work, controller.get().getSupportFragmentManager().findFragmentByTag("home"));
		int counted = work.mPosition;
		idleUntil(() -> work.mPosition > counted);
		controller.pause().stop().destroy();
		work.mThread.join(3000);
		assertFalse(work.mThread.isAlive());
	}

	@Test
	public void failedOrEmptyAnswerShowsTheEmptyMode() throws Exception {
		FragmentTabsPager failed = phone(tab(0, "nosuch"));
		View content = failed.findViewById(android.R.id.content);
		idleUntil(() -> shows(content, "No results"));
		screenshot(failed, "list2-empty-mode");
		// The stand-in server never answers a category with no lists.
		BaseAppHelper.resourceManager = new ResourceManager(RuntimeEnvironment.getApplication()) {
			@Override
			public void getCategoryContentList(ApplicationConfiguration c, String s, String k, boolean r, String p,
					IResult result) {
				result.completed(new Response(new Object[0]));
			}
		};
		View empty = phone(tab(0, null)).findViewById(android.R.id.content);
		idleUntil(() -> shows(empty, "No results"));
	}
}
