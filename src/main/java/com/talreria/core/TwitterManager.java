package com.talreria.core;

import android.content.BroadcastReceiver;

import java.util.List;

/**
 * TODO(fill) The Twitter account and screen names of the feed, and the receiver of its tweets.
 */
public class TwitterManager {

	public static TwitterManager getInstance() {
		return null;
	}

	public String getTwitterScreenNames() {
		return null;
	}

	public String getPassword() {
		return null;
	}

	public String getUsername() {
		return null;
	}

	public void setTwitterBroadcastReceiver(BroadcastReceiver receiver) {
	}

	public List<String> getTextListViaArray(String[] tweets, String contentType, String description, String title) {
		return null;
	}
}
