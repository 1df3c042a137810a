/*
 * Checks under Robolectric that the launcher opens the right start screen for each screen size: on
 * a normal portrait phone it stays and shows its list under list navigation, on xlarge screens it
 * hands on to the tablet host and finishes. Each case waits for text loaded from the content
 * server before saving a screenshot.
 */
package com.talreria.core;

import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.screenshot;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher's start screens: the phone's first tab, the tablet's first section.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test so the start screens have content to load.
		TestSupport.startServer();
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void phoneShowsTheFirstTabsListUnderTheTabNavigation() throws Exception {
		FragmentTabsPager activity = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		final View content = activity.findViewById(android.R.id.content);
		// Waits until both the welcome entry and the "Front desk" row have appeared.
		idleUntil(() -> shows(content, "Welcome to Talreria") && shows(content, "Front desk"));
		ActionBar actionBar = activity.getSupportActionBar();
		// Four sections in list navigation, the first selected.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(4, actionBar.getNavigationItemCount());
		assertEquals(0, actionBar.getSelectedNavigationIndex());
		screenshot(activity, "test-phone");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletLandscapeShowsTheSectionListAndItsDefaultEntry() throws Exception {
		startTablet("test-tablet-landscape");
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void tabletPortraitShowsTheSectionListAndItsDefaultEntry() throws Exception {
		startTablet("test-tablet-portrait");
	}

	/**
	 * Shared by both tablet orientations; only the qualifiers differ.
	 */
	private void startTablet(String screen) throws Exception {
		FragmentTabsPager launcher = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		// The launcher starts the tablet host instead of showing itself; the same intent then
		// builds the host, so it gets the same extras.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(TabletFragmentTabsPager.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		final TabletFragmentTabsPager tablet = Robolectric.buildActivity(TabletFragmentTabsPager.class, next)
				.setup().get();
		final View list = tablet.findViewById(R.id.list_fragment);
		final View entry = tablet.findViewById(R.id.entry_view_fragment);
		// The section list and the entry are separate fragments, each checked in its own view.
		idleUntil(() -> shows(list, "Front desk") && shows(entry, "Welcome to Talreria"));
		screenshot(tablet, screen);
	}
}
