/*
 * Gives every action bar activity the same access to the cached configuration and session through
 * BaseAppHelper, plus the progress indicator and the actions content headers start. Subclasses
 * implement initUI and call it once a configuration is at hand, either from the blocking getter or
 * from the callback overload that delivers on the UI thread. showEntry is the shared target for
 * entries, postcards and dfmp entry links; it works with a tablet layout holding
 * entry_view_fragment or a phone layout that stacks an entry over android.R.id.content.
 */
package com.talreria.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.tablet.fragment.TabletEntryViewFragment;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Base of the action bar activities: the configuration and session, the loading indicator, and
 * the actions a content header can start.
 */
public abstract class SherlockBaseAppActivity extends SherlockFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before a content view is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_INDETERMINATE_PROGRESS);
	}

	/**
	 * Called by subclasses, not by this class, once a non-null configuration is at hand.
	 */
	public abstract void initUI(ApplicationConfiguration applicationConfiguration) throws Exception;

	public ApplicationConfiguration getApplicationConfiguration() {
		return BaseAppHelper.loadApplicationConfiguration();
	}

	/**
	 * Non-blocking: the handler runs later on the UI thread, possibly with null.
	 */
	public void getApplicationConfiguration(BaseAppHelper.ApplicationConfigurationCallbackHandler handler) {
		BaseAppHelper.loadApplicationConfiguration(handler);
	}

	public String getSessionId() {
		// Called for its side effect of opening the session on first use; sessionId stays null
		// only if getting the session failed.
		BaseAppHelper.loadApplicationConfiguration();
		return BaseAppHelper.sessionId;
	}

	public BaseAppActivityHelper getBaseAppActivityHelper() {
		// Returns a new helper each call, bound to this activity; the helper keeps no state
		// besides the activity and the static haltTwitter.
		return new BaseAppActivityHelper(this);
	}

	public Drawable getNavigationBarDrawable(ApplicationConfiguration applicationConfiguration) {
		return new ColorDrawable(Utils.getColorValue(applicationConfiguration.getNavBarTint()));
	}

	public boolean isServiceRunning(String serviceName) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and the name is compared with the
		// fully qualified class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public void startLoading() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void stopLoading() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	public void finishLoading() {
		// Just hides the indicator, as stopLoading does.
		stopLoading();
	}

	/**
	 * Shows the content item in an entry view: on a tablet in its entry view, which search and map
	 * results make way for, as an HTML header does; on a phone over this activity's content, on the
	 * back stack.
	 */
	public void showEntry(boolean isHtmlActiveLocation, String cid) {
		// A tablet layout holds this fragment in its own frame; null means a phone layout.
		TabletEntryViewFragment entry = (TabletEntryViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.entry_view_fragment);
		if (entry != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().show(entry);
			// Search and map results share the pane with the entry, so they are hidden and the
			// entry shown in their place.
			for (String tag : new String[] { "SEARCH_FRAGMENT", "MAP_FRAGMENT" }) {
				Fragment results = getSupportFragmentManager().findFragmentByTag(tag);
				if (results != null) {
					transaction.hide(results);
				}
			}
			transaction.commit();
		} else {
			// The shown list is hidden, not replaced, so Back brings it back as it was.
			entry = new TabletEntryViewFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
			if (shown != null) {
				transaction.hide(shown);
			}
			transaction.add(android.R.id.content, entry).addToBackStack(null).commit();
		}
		// Runs right after commit for both layouts; commit is asynchronous, so on a phone the new
		// fragment gets this call before it is attached.
		entry.updateEntryView(cid, this, false, false, isHtmlActiveLocation);
	}

	/**
	 * Opens the category in the list host, where the configuration types it ListMetro.
	 */
	public void showHorizontalList(String tabKey, String categoryKey) {
		Intent intent = new Intent(this, FragmentTabsPager.class);
		// FragmentTabsPager gets no ITEM_POSITION, so tab 0 is its start tab and shows the "tag"
		// category there.
		intent.putExtra("tag", categoryKey);
		startActivity(intent);
	}

	/**
	 * Loads the content item's HTML into a WebView in the container.
	 */
	public void loadHTMLPage(String cid, final ViewGroup container, FragmentActivity activity) {
		try {
			// getSessionId may block while the configuration loads the first time.
			BaseAppHelper.getResourceManager().getContentItem(getSessionId(), cid, new IResult() {
				@Override
				public void completed(Response response) {
					// Nothing is added when the request failed.
					if (response != null) {
						WebView webView = new WebView(SherlockBaseAppActivity.this);
						// The item is the first element of the data; with a null base URL,
						// relative links in the HTML resolve against about:blank.
						webView.loadDataWithBaseURL(null, ((ContentItem) response.getData()[0]).getContentDetail(),
								"text/html", "UTF-8", null);
						container.addView(webView);
					}
				}
			});
		} catch (Exception e) {
			Log.e("SherlockBaseAppActivity", "Unable to load page " + cid, e);
		}
	}

	public void showMobileWagering(String url) {
		// Opens the URL in whichever app handles its scheme.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The AR app is the host of the header's external reference.
	 */
	public void startZappar(ContentHeader header) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(header.getExternalReference())));
	}

	public void showPostcard(String cid) {
		showEntry(false, cid);
	}

	public void openUnityGame() {
		openGame("Unity");
	}

	public void openRoulette() {
		openGame("Roulette");
	}

	public void openVideoPoker() {
		openGame("VideoPoker");
	}

	public void openBlackJack() {
		openGame("BlackJack");
	}

	/**
	 * All four games open the same Unity activity, told which one by the "game" extra.
	 */
	private void openGame(String game) {
		Intent intent = new Intent(this, UnityPlayerActivity.class);
		intent.putExtra("game", game);
		startActivity(intent);
	}

	/**
	 * Does nothing here; subclasses that register the activity as a click listener override it, as
	 * ToolsFragmentActivity does.
	 */
	@Override
	public void onClick(View v) {
	}
}
