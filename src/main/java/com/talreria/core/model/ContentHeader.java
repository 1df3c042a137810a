/*
 * One piece of content: ids, types, title, summary, an external reference, an expiry date and a
 * viewed flag, kept in plain fields. CategoryContentList reads contentDataType for getDataTypes,
 * and ContentItem pairs a header with its detail.
 */
package com.talreria.core.model;

import java.util.Date;

public class ContentHeader {
	private String cid;
	private String contentDataType;
	private String contentType;
	private String title;
	private String summary;
	private String externalReference;
	/**
	 * The same Date object is stored and returned, so changing it through getExpirationDate
	 * changes this header. It is null until set.
	 */
	private Date expirationDate;
	/**
	 * false until setViewed(true) is called.
	 */
	private boolean viewed;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getContentDataType() {
		return contentDataType;
	}

	public void setContentDataType(String contentDataType) {
		this.contentDataType = contentDataType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getExternalReference() {
		return externalReference;
	}

	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
}
