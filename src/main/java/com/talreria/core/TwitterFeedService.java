package com.talreria.core;

import android.app.IntentService;
import android.content.Intent;

/**
 * TODO(fill) Fetches the tweets of the screen names and broadcasts them.
 */
public class TwitterFeedService extends IntentService {
	public static String TWEETS_PARAM = "tweets";

	public TwitterFeedService() {
		super("TwitterFeedService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
