/*
 * Keeps one application-wide instance. Each downloadAndSave call starts a thread that streams the
 * url into files/downloads and then writes a JSON record keyed by that url. getDownloadedFile and
 * getDownloadedFiles rebuild records from those keys, isUpdatedVersionExists compares a record's
 * date with the server, and removeFile drops both the file and its record. Listeners may be added
 * or removed from any thread.
 */
package com.talreria.core.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.talreria.core.model.DownloadedFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads documents to app storage and tells its listeners the progress, from the worker
 * thread. The downloaded files are remembered (url, local file, MIME type, date) in shared
 * preferences.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Copied on write, so a listener may remove itself while it is told.
	 */
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	public interface DownloadListener {
		void onDownloadStarted(String url);

		void onDownloadFinished(DownloadedFile df);

		void onDownloadProgress(DownloadedFile df, long fullSize, long downloadedSize);
	}

	private DownloadManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application (a new one when the application is a new one).
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		// Holding the application context avoids keeping an Activity alive; a different
		// application context object starts a new instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	public DownloadedFile getDownloadedFile(String url) {
		String saved = prefs.getString(url, null);
		// Returns null both for a url never downloaded and, below, for a record that fails to
		// parse.
		if (saved == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(saved);
			DownloadedFile df = new DownloadedFile();
			df.setUrl(url);
			df.setFile(new File(json.getString("file")));
			df.setMimeType(json.getString("mimeType"));
			df.setDate(new Date(json.getLong("date")));
			return df;
		} catch (JSONException e) {
			Log.e("DownloadManager", "Unable to read download " + url, e);
			return null;
		}
	}

	public List<DownloadedFile> getDownloadedFiles() {
		List<DownloadedFile> files = new ArrayList<DownloadedFile>();
		// Every key in the "downloads" preferences is a url; an unreadable record adds a null
		// element to the list.
		for (String url : prefs.getAll().keySet()) {
			files.add(getDownloadedFile(url));
		}
		return files;
	}

	/**
	 * True when the server's copy was modified after the downloaded one (a HEAD request); false
	 * when the server can't tell.
	 */
	public boolean isUpdatedVersionExists(DownloadedFile df) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(df.getUrl()).openConnection();
			connection.setRequestMethod("HEAD");
			try {
				// getLastModified returns 0 when there is no Last-Modified header, and 0 is not
				// above any stored date after 1970, which is how a missing header yields false.
				return connection.getLastModified() > df.getDate().getTime();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("DownloadManager", "Unable to check " + df.getUrl(), e);
			return false;
		}
	}

	public void removeFile(DownloadedFile df) {
		// The file is deleted before the record, and the record is removed even if the file was
		// already gone.
		df.getFile().delete();
		prefs.edit().remove(df.getUrl()).commit();
	}

	public void addDownloadListener(DownloadListener listener) {
		listeners.add(listener);
	}

	public void removeDownloadListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Downloads the url into app storage on a worker thread and remembers it; its date is the
	 * server's Last-Modified (the time of the download when the server gives none).
	 */
	public void downloadAndSave(final String url) {
		new Thread() {
			public void run() {
				// Started is sent before the directory or the connection is touched, so listeners
				// get it even for a download that then fails.
				for (DownloadListener listener : listeners) {
					listener.onDownloadStarted(url);
				}
				File dir = new File(context.getFilesDir(), "downloads");
				dir.mkdirs();
				DownloadedFile df = new DownloadedFile();
				df.setUrl(url);
				// The hex of url.hashCode() at the front keeps two urls ending in the same name,
				// such as .../a/report.pdf and .../b/report.pdf, from writing the same file. The
				// same url always maps to the same file, so downloading it again overwrites that
				// file.
				df.setFile(new File(dir, Integer.toHexString(url.hashCode()) + "-" + Uri.parse(url).getLastPathSegment()));
				try {
					URLConnection connection = new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					// Keeps only the media type: "application/pdf; charset=binary" becomes
					// "application/pdf".
					df.setMimeType(connection.getContentType().split(";")[0].trim());
					long modified = connection.getLastModified();
					df.setDate(new Date(modified != 0 ? modified : System.currentTimeMillis()));
					// -1 when the server sends no length, and listeners then receive -1 as
					// fullSize.
					long fullSize = connection.getContentLength();
					long downloadedSize = 0;
					OutputStream out = new FileOutputStream(df.getFile());
					try {
						byte[] buffer = new byte[8192];
						// Progress is reported after every read of up to 8192 bytes, together with
						// the running total.
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							downloadedSize += n;
							for (DownloadListener listener : listeners) {
								listener.onDownloadProgress(df, fullSize, downloadedSize);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					// The record is written only after the copy has finished and both streams are
					// closed, so a url downloaded for the first time gets no record until its file
					// is complete.
					prefs.edit().putString(url, new JSONObject().put("file", df.getFile().getPath())
							.put("mimeType", df.getMimeType()).put("date", df.getDate().getTime()).toString())
							.commit();
				} catch (Exception e) {
					Log.e("DownloadManager", "Unable to download " + url, e);
					// On any failure the partial file is deleted and the thread returns without
					// writing a record. Listeners then get onDownloadStarted and no
					// onDownloadFinished.
					df.getFile().delete();
					return;
				}
				// Finished is sent after the record is committed, so a listener can already look
				// the file up by its url.
				for (DownloadListener listener : listeners) {
					listener.onDownloadFinished(df);
				}
			}
		}.start();
	}
}
