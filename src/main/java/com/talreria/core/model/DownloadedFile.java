/*
 * One download record as DownloadManager builds it: the source url, the local file, the bare MIME
 * type, and a date that isUpdatedVersionExists compares with the server's Last-Modified in
 * milliseconds.
 */
package com.talreria.core.model;

import java.io.File;
import java.util.Date;

public class DownloadedFile {
	private String url;
	private File file;
	private String mimeType;
	private Date date;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
