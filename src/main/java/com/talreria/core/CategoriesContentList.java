/*
 * Plain holder that list adapters fill and read for one group. Every field is null or false until
 * its setter runs. The setters store the given lists by reference, so later changes to a list show
 * through the getters.
 */
package com.talreria.core;

import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentHeader;

import java.util.List;

/**
 * One group of a list adapter: the headers of one category with their data types.
 */
public class CategoriesContentList {
	private String categoryKey;
	private List<ContentHeader> contentList;
	/**
	 * A separate list from contentList, so code that pairs the two by index relies on both being
	 * set together.
	 */
	private List<String> contentDataTypes;
	private CategoryConfiguration categoryConfiguration;
	private String backgroundImageSrc;
	/**
	 * Only stored here; whatever reads it decides what it means.
	 */
	private boolean notification;

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public List<ContentHeader> getContentList() {
		return contentList;
	}

	public void setContentList(List<ContentHeader> contentList) {
		this.contentList = contentList;
	}

	public List<String> getContentDataTypes() {
		return contentDataTypes;
	}

	public void setContentDataTypes(List<String> contentDataTypes) {
		this.contentDataTypes = contentDataTypes;
	}

	public CategoryConfiguration getCategoryConfiguration() {
		return categoryConfiguration;
	}

	public void setCategoryConfiguration(CategoryConfiguration categoryConfiguration) {
		this.categoryConfiguration = categoryConfiguration;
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
}
