/*
 * The loaded content of a category: its key, background image, notification flag, configuration
 * and ordered content groups. getDataItems and getDataTypes flatten the groups into two lists of
 * the same length and order.
 */
package com.talreria.core.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentList {
	private String categoryKey;
	private String backgroundImageSrc;
	private boolean notification;
	private CategoryConfiguration categoryConfiguration;
	private List<CategoryContent> categoryContent;

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public String getBackgroundImageSrc() {
		return backgroundImageSrc;
	}

	public void setBackgroundImageSrc(String backgroundImageSrc) {
		this.backgroundImageSrc = backgroundImageSrc;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public CategoryConfiguration getCategoryConfiguration() {
		return categoryConfiguration;
	}

	public void setCategoryConfiguration(CategoryConfiguration categoryConfiguration) {
		this.categoryConfiguration = categoryConfiguration;
	}

	public List<CategoryContent> getCategoryContent() {
		return categoryContent;
	}

	public void setCategoryContent(List<CategoryContent> categoryContent) {
		this.categoryContent = categoryContent;
	}

	/**
	 * Every header of every content group, in order.
	 */
	public List<ContentHeader> getDataItems() {
		List<ContentHeader> items = new ArrayList<ContentHeader>();
		// categoryContent must be set before this is called, and every group's headers must be
		// non-null. Groups of 2 and 3 headers give 5 items, with the first group's headers first.
		for (CategoryContent content : categoryContent) {
			items.addAll(content.getHeaders());
		}
		return items;
	}

	/**
	 * The data type of each header of getDataItems, at the same index.
	 */
	public List<String> getDataTypes() {
		List<String> types = new ArrayList<String>();
		// Builds the getDataItems list afresh, so index i here is the type of item i there. A
		// header with no data type gives a null entry.
		for (ContentHeader header : getDataItems()) {
			types.add(header.getContentDataType());
		}
		return types;
	}
}
