/*
 * A lazily created singleton that reads the feed settings from string resources through the
 * resource manager's context and owns at most one tweets receiver at a time. The receiver has to
 * be registered before TwitterFeedService broadcasts, because a broadcast with no receiver is
 * dropped; getTextListViaArray then turns the broadcast strings into plain texts.
 */
package com.talreria.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The Twitter account and screen names of the feed (string resources), and the receiver of the
 * tweets TwitterFeedService broadcasts.
 */
public class TwitterManager {
	private static TwitterManager instance;
	private BroadcastReceiver receiver;

	/**
	 * synchronized so that two threads calling it for the first time can't create two instances.
	 */
	public static synchronized TwitterManager getInstance() {
		if (instance == null) {
			instance = new TwitterManager();
		}
		return instance;
	}

	/**
	 * Every getter reads through the resource manager's context, so the resource manager must be
	 * set up before any of them is called.
	 */
	private Context getContext() {
		return BaseAppHelper.getResourceManager().getContext();
	}

	/**
	 * Comma separated.
	 */
	public String getTwitterScreenNames() {
		return getContext().getString(R.string.twitter_screen_names);
	}

	public String getPassword() {
		return getContext().getString(R.string.twitter_password);
	}

	public String getUsername() {
		return getContext().getString(R.string.twitter_username);
	}

	/**
	 * Registers the receiver of the tweets with the app context, in place of an earlier one.
	 */
	public synchronized void setTwitterBroadcastReceiver(BroadcastReceiver receiver) {
		Context context = getContext();
		// Unregistering the previous receiver first keeps a single live receiver, so each tweets
		// broadcast reaches only the newest one.
		if (this.receiver != null) {
			context.unregisterReceiver(this.receiver);
		}
		this.receiver = receiver;
		IntentFilter filter = new IntentFilter(TwitterFeedService.TWEETS_ACTION);
		// From API 33 registerReceiver takes an export flag, and RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out, matching the package-limited broadcast the service
		// sends.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * The text of each tweet ("username: message" gives "message"). The content type,
	 * description and title of the list the texts are for don't change the texts.
	 */
	public List<String> getTextListViaArray(String[] tweets, String contentType, String description, String title) {
		List<String> textList = new ArrayList<String>();
		for (String tweet : tweets) {
			// Keeps what follows the first ": ": for "alice: hi: there" indexOf gives 5, so the
			// text starts at index 7 and is "hi: there".
			textList.add(tweet.substring(tweet.indexOf(": ") + 2));
		}
		return textList;
	}
}
