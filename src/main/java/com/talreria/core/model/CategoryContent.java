/*
 * One typed, titled group of content headers and tweets inside a CategoryContentList.
 */
package com.talreria.core.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryContent {
	private String type;
	private String title;
	/**
	 * CategoryContentList.getDataItems adds these with addAll, so the list must be non-null by
	 * then; an empty list adds nothing.
	 */
	private List<ContentHeader> headers;
	private ArrayList<Tweet> tweets;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ContentHeader> getHeaders() {
		return headers;
	}

	public void setHeaders(List<ContentHeader> headers) {
		this.headers = headers;
	}

	public ArrayList<Tweet> getTweets() {
		return tweets;
	}

	public void setTweets(ArrayList<Tweet> tweets) {
		this.tweets = tweets;
	}
}
