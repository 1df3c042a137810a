/*
 * Each request runs on IntentService's single worker thread, one intent at a time, so the network
 * fetch stays off the UI thread and the result goes out as one broadcast.
 */
package com.talreria.core;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * Fetches the tweets of the "screenNames" extra from the content server's Twitter route and
 * broadcasts them, as "username: message" strings under TWEETS_PARAM, to the receiver
 * TwitterManager registered. The route needs no account, so "username" and "password" go unused.
 */
public class TwitterFeedService extends IntentService {
	public static String TWEETS_PARAM = "tweets";
	public static final String TWEETS_ACTION = "com.talreria.core.TWEETS";

	public TwitterFeedService() {
		super("TwitterFeedService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Intent tweets = new Intent(TWEETS_ACTION);
			// Limits delivery to receivers inside this app's package, which is where
			// TwitterManager registers its receiver.
			tweets.setPackage(getPackageName());
			tweets.putExtra(TWEETS_PARAM, BaseAppHelper.getResourceManager().getTweets(intent.getStringExtra("screenNames")));
			sendBroadcast(tweets);
		} catch (Exception e) {
			// On any failure nothing is broadcast, so the receiver hears nothing for that request.
			Log.e("TwitterFeedService", "Unable to fetch the tweets", e);
		}
	}
}
