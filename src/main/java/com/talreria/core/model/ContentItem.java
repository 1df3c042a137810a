/*
 * Pairs a ContentHeader with its detail text as a string. Both are null until set.
 */
package com.talreria.core.model;

public class ContentItem {
	private ContentHeader contentHeader;
	private String contentDetail;

	public ContentHeader getContentHeader() {
		return contentHeader;
	}

	public void setContentHeader(ContentHeader contentHeader) {
		this.contentHeader = contentHeader;
	}

	public String getContentDetail() {
		return contentDetail;
	}

	public void setContentDetail(String contentDetail) {
		this.contentDetail = contentDetail;
	}
}
