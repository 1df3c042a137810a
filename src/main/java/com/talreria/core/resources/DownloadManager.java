package com.talreria.core.resources;

import android.content.Context;

import com.talreria.core.model.DownloadedFile;

import java.util.List;

/**
 * TODO(fill) Downloads documents to app storage and tells its listeners the progress.
 */
public class DownloadManager {

	public interface DownloadListener {
		void onDownloadStarted(String url);

		void onDownloadFinished(DownloadedFile df);

		void onDownloadProgress(DownloadedFile df, long fullSize, long downloadedSize);
	}

	public static DownloadManager getInstance(Context context) {
		return null;
	}

	public DownloadedFile getDownloadedFile(String url) {
		return null;
	}

	public List<DownloadedFile> getDownloadedFiles() {
		return null;
	}

	public boolean isUpdatedVersionExists(DownloadedFile df) {
		return false;
	}

	public void removeFile(DownloadedFile df) {
	}

	public void addDownloadListener(DownloadListener listener) {
	}

	public void removeDownloadListener(DownloadListener listener) {
	}

	public void downloadAndSave(String url) {
	}
}
