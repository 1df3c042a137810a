/*
 * A name and title pair, held as the values of ApplicationConfiguration's briefcaseItems map.
 */
package com.talreria.core.model;

public class BriefcaseItem {
	private String name;
	private String title;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
