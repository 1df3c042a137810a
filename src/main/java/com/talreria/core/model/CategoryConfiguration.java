/*
 * Settings of one category: key, title, type and two flags, both false until set. TabConfiguration
 * lists these per tab, and CategoryContentList links one to the content it holds.
 */
package com.talreria.core.model;

public class CategoryConfiguration {
	private String key;
	private String title;
	private String type;
	private boolean notificationGroup;
	private boolean displayCollapse;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isNotificationGroup() {
		return notificationGroup;
	}

	public void setNotificationGroup(boolean notificationGroup) {
		this.notificationGroup = notificationGroup;
	}

	public boolean isDisplayCollapse() {
		return displayCollapse;
	}

	public void setDisplayCollapse(boolean displayCollapse) {
		this.displayCollapse = displayCollapse;
	}
}
