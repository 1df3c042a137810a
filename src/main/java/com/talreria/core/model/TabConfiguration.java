/*
 * One tab: key, title, icon highlight, a default content key and its ordered categories, all in
 * plain fields.
 */
package com.talreria.core.model;

import java.util.List;

public class TabConfiguration {
	private String key;
	private String title;
	private String iconHighlight;
	private String defaultContentKey;
	/**
	 * getCategories returns this list itself, so a caller's change shows up in the tab. It is null
	 * until setCategories is called.
	 */
	private List<CategoryConfiguration> categories;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconHighlight() {
		return iconHighlight;
	}

	public void setIconHighlight(String iconHighlight) {
		this.iconHighlight = iconHighlight;
	}

	public String getDefaultContentKey() {
		return defaultContentKey;
	}

	public void setDefaultContentKey(String defaultContentKey) {
		this.defaultContentKey = defaultContentKey;
	}

	public List<CategoryConfiguration> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryConfiguration> categories) {
		this.categories = categories;
	}
}
