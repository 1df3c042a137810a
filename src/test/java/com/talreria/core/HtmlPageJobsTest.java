/*
 * Drives HTMLViewActivity under Robolectric against the local test server, which TestSupport
 * starts once for the class. Each test opens the activity through open, which passes a category
 * extra, runs setup and keeps the page's WebView. Its ShadowWebView then reports what was loaded
 * and lets tests seed history and call the WebViewClient directly. The activity's static barCode
 * and lastURL outlive one activity, so reset clears them before every test.
 */
package com.talreria.core;

import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.zxing.client.android.CaptureActivity;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.ResourceManager;
import com.talreria.core.resources.XmlResourceLoadedCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * A category's HTML page (HTMLViewActivity): what loads, its links, Back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
public class HtmlPageJobsTest {
	/**
	 * A page on the local test server, used both as a history entry and as a load target.
	 */
	private static final String PAGE = "http://127.0.0.1:8089/files/game.html";
	private ActivityController<HTMLViewActivity> controller;
	private WebView web;

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Before
	public void reset() {
		HTMLViewActivity.barCode = null;
		HTMLViewActivity.lastURL = null;
	}

	private ShadowWebView open(String category) {
		// setup runs the activity through create, start and resume, so the page is already
		// requesting its content when this returns.
		controller = Robolectric.buildActivity(HTMLViewActivity.class, new Intent().putExtra("category", category));
		web = (WebView) controller.setup().get().findViewById(R.id.htmlWebview);
		return shadowOf(web);
	}

	@Test
	public void theFourHtmlTypesLoadWithTheAppsUserAgent() throws Exception {
		final Set<String> shown = new HashSet<String>();
		// Notes what the page's WebView holds after each item the page is handed.
		BaseAppHelper.resourceManager = new ResourceManager(RuntimeEnvironment.getApplication()) {
			@Override
			public void getContentItem(String session, String cid, XmlResourceLoadedCallback<ContentItem> page)
					throws Exception {
				// The real callback runs first, so the WebView has already been loaded with the
				// item when its last data is read.
				super.getContentItem(session, cid, (XmlResourceLoadedCallback<ContentItem>) item -> {
					page.xmlResourceLoaded(item);
					shown.add(shadowOf((WebView) controller.get().findViewById(R.id.htmlWebview))
							.getLastLoadDataWithBaseURL().data);
				});
			}
		};
		open("pages");
		// Items arrive asynchronously; the set holds distinct page bodies, so four entries means
		// each of the four types loaded once.
		idleUntil(() -> shown.size() == 4);
		// One more idle lets work queued after the fourth item finish before the assertions.
		TestSupport.idle();
		assertEquals(new HashSet<String>(Arrays.asList("<p>Plain page</p>", "<p>Tagged page</p>",
				"<p>Modal page</p>", "<p>Unique page</p>")), shown);
		// The app's agent is appended after a semicolon to the WebView's own user agent.
		assertTrue(web.getSettings().getUserAgentString().endsWith(";" + App.userAgent));
	}

	@Test
	public void aCategoryTheServerLacksLeavesThePageEmpty() throws Exception {
		ShadowWebView shadow = open("nosuch");
		TestSupport.idle();
		// Null means loadDataWithBaseURL was never called for this category.
		assertNull(shadow.getLastLoadDataWithBaseURL());
	}

	@Test
	public void aScannedCodeReachesThePageOnceEscaped() throws Exception {
		ShadowWebView shadow = open("home");
		// Makes PAGE the WebView's current URL, which the activity hands on to the scanner as
		// LAST_URL.
		shadow.pushEntryToHistory(PAGE);
		// true means the activity took the link itself instead of letting the WebView load it.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "dfmp://QR"));
		Intent scan = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(PAGE, scan.getStringExtra(HTMLViewActivity.LAST_URL));
		// The scanner's first content child holds the code field at index 0 and the submit control
		// at index 1.
		ViewGroup scanner = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(CaptureActivity.class, scan).setup()
				.get().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) scanner.getChildAt(0)).setText("a\"b\\c");
		scanner.getChildAt(1).performClick();
		// On resume the activity passes the scanned code to the page.
		controller.pause().resume();
		// The quote and the backslash arrive escaped, so the code stays inside one JavaScript
		// string literal.
		assertEquals("javascript:getBarCodeResult(\"a\\\"b\\\\c\")", shadow.getLastLoadedUrl());
		// After another load and resume the last URL is still PAGE, so the code was delivered only
		// once.
		web.loadUrl(PAGE);
		controller.pause().resume();
		assertEquals(PAGE, shadow.getLastLoadedUrl());
	}

	@Test
	public void aDfmpLinkShowsTheEntryItNamesUntilBackOtherLinksStayInThePage() throws Exception {
		ShadowWebView shadow = open("home");
		// Ordinary http links return false and load in the WebView.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, PAGE));
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "dfmp://entry/article"));
		idleUntil(() -> shows(controller.get().findViewById(R.id.entryTitle), "Harbour history"));
		controller.get().onBackPressed();
		// Back removed the entry view, and no close dialog was raised on the way.
		assertNull(controller.get().findViewById(R.id.entryTitle));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backWalksThePageHistoryThenAsksToClose() throws Exception {
		ShadowWebView shadow = open("home");
		shadow.pushEntryToHistory(PAGE);
		shadow.pushEntryToHistory(PAGE + "?2");
		HTMLViewActivity activity = controller.get();
		// With history left, Back steps back in the WebView instead of closing.
		activity.onBackPressed();
		assertEquals(PAGE, web.getUrl());
		// With no history left, Back asks in a dialog: negative keeps the activity, positive
		// finishes it.
		activity.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the click's handlers before the test checks isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
