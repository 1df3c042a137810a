/*
 * Builds the launcher under each set of qualifiers, follows it to the tablet host when it starts
 * one, lets pending work run and saves a screenshot. It starts no server of its own, unlike the
 * tests.
 */
package com.talreria.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host for a start by hand (not a test): with the content server already running, it
 * starts the launcher as a phone and as a tablet in landscape and portrait, starts the activity the
 * launcher hands on to, and saves each screen as target/screens/NAME.png.
 * Run: mvn -q test -Dtest=StartScreens -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

	@Test
	@Config(qualifiers = "normal-port")
	public void phone() throws Exception {
		start("phone");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletLandscape() throws Exception {
		start("tablet-landscape");
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void tabletPortrait() throws Exception {
		start("tablet-portrait");
	}

	private void start(String name) throws Exception {
		Activity activity = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A phone launcher starts nothing and is shot as is; on xlarge the intent it started
		// builds the tablet host.
		if (next != null) {
			activity = Robolectric.buildActivity(TabletFragmentTabsPager.class, next).setup().get();
		}
		// A fixed six idle rounds, not a wait on text, so the shot is saved even if content never
		// arrives.
		for (int i = 0; i < 6; i++) {
			TestSupport.idle();
		}
		TestSupport.screenshot(activity, name);
	}
}
