/*
 * Static helpers with no state of their own: image loading on background threads, display unit
 * conversion, a small "utils" preferences file for first-run and location flags, and intents that
 * hand SMS, email and file viewing to other apps. All the setDrawable overloads end up in
 * loadDrawable, which does the blocking network read and the decode. They differ only in which
 * thread the result is delivered on.
 */
package com.talreria.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;

import com.talreria.core.model.DownloadedFile;

import java.io.InputStream;
import java.net.URL;

public class Utils {
	public static final String EMAIL_CONTENT_TYPE_HTML = "text/html";
	private static final String PREFERENCES = "utils";

	/**
	 * Receives a loaded image: action from the loading thread, fastAction where the caller is on
	 * the UI thread.
	 */
	public interface Action {
		/**
		 * setDrawable(..., Action) calls this on its own worker thread, so an implementation that
		 * touches views has to post to the UI thread itself.
		 */
		void action(Drawable d);

		void fastAction(Drawable d);
	}

	public static boolean isEmpty(String text) {
		// Whitespace-only text counts as not empty; only null and "" do.
		return text == null || text.equals("");
	}

	/**
	 * Fetches the image, scaled to w x h when both are above 0.
	 */
	private static Drawable loadDrawable(String url, int w, int h) throws Exception {
		// Blocking network read; the callers shown here always run it on a new thread.
		InputStream in = new URL(url).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// BitmapFactory returns null rather than throwing for data it can't decode, so this
			// turns that case into an exception that the callers log or report.
			if (bitmap == null) {
				throw new Exception("Not an image: " + url);
			}
			// Scaling needs both sides: with w 200 and h 0 the image keeps its decoded size
			// instead of being squashed.
			if (w > 0 && h > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
			return new BitmapDrawable(bitmap);
		} finally {
			// Closing in finally releases the stream on the decode-error path too.
			in.close();
		}
	}

	/**
	 * Loads the image off the UI thread; the callback is told on the UI thread.
	 */
	public static void setDrawable(final String url, final int w, final int h, final ILoadImageCallBack callBack) {
		// Bound to the main looper, so posted work runs on the UI thread whichever thread called
		// setDrawable.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					final Drawable d = loadDrawable(url, w, h);
					// Both success and error are posted, so the callback always runs on the UI
					// thread, and one of the two is called per load.
					handler.post(new Runnable() {
						public void run() {
							callBack.success(d);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.error(e.toString());
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Loads the image off the UI thread and hands it to action on that thread.
	 */
	public static void setDrawable(final String url, final int w, final int h, final Action action) {
		new Thread() {
			public void run() {
				try {
					// action runs on this worker thread. Failures are only logged, so action isn't
					// called when loading fails.
					action.action(loadDrawable(url, w, h));
				} catch (Exception e) {
					Log.e("Utils", "Unable to load " + url, e);
				}
			}
		}.start();
	}

	public static void setDrawable(Context context, final ImageView view, String url, int w, int h) {
		setDrawable(url, w, h, new ILoadImageCallBack() {
			public void success(Drawable bitmap) {
				// Reached through the posted callback, so the view is changed on the UI thread as
				// views require.
				view.setImageDrawable(bitmap);
			}

			public void error(String message) {
				// A failed load leaves the view's current image in place.
				Log.e("Utils", message);
			}
		});
	}

	public static void setSpecialDrawable(String url, int w, int h, Action action) {
		setDrawable(url, w, h, action);
	}

	public static int fromDipToPixels(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5 pixels, where plain truncation would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static void disableThreadPolicy() {
		// LAX turns off StrictMode's thread checks for the calling thread, so blocking disk or
		// network calls on it aren't flagged.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}

	/**
	 * "#RRGGBB" as a colour.
	 */
	public static int getColorValue(String color) {
		// Color.parseColor also accepts "#AARRGGBB" and some colour names, and throws
		// IllegalArgumentException for a string it doesn't recognise.
		return Color.parseColor(color);
	}

	public static void sendExceptionToDeveloper(Context context, Exception e) {
		// Only writes to the log, tagged with the context's class name.
		Log.e("Utils", "Exception in " + context.getClass().getSimpleName(), e);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean isFirstRun(Context context) {
		// True until setInitialised has committed the flag; the flag stays in the "utils"
		// preferences across restarts.
		return !preferences(context).getBoolean("initialised", false);
	}

	public static void setInitialised(Context context) {
		// commit writes synchronously, so an isFirstRun right after this already returns false.
		preferences(context).edit().putBoolean("initialised", true).commit();
	}

	public static void setSendLocation(Context context, boolean sendLocation) {
		preferences(context).edit().putBoolean("send_location", sendLocation).commit();
	}

	public static void sendSMS(Context context, String address, String body) {
		// smsto: plus the address makes a messaging app open a compose screen for that recipient;
		// sms_body prefills the text. startActivity throws ActivityNotFoundException when no app
		// handles it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 as the type asks for apps that handle email messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		context.startActivity(intent);
	}

	public static void sendEmail(Context context, String address, String subject, String body, String contentType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(contentType);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// For "text/html" the body is parsed into styled text by Html.fromHtml; any other type
		// sends the body string unchanged.
		intent.putExtra(Intent.EXTRA_TEXT, EMAIL_CONTENT_TYPE_HTML.equals(contentType) ? Html.fromHtml(body) : body);
		context.startActivity(intent);
	}

	/**
	 * The two bitmaps side by side, first on the left.
	 */
	public static Bitmap concatBitmap(Bitmap left, Bitmap right) {
		// The width is the sum of both widths and the height is the taller one: 100x50 beside
		// 40x80 gives 140x80, and the uncovered area under the shorter bitmap stays transparent.
		Bitmap result = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
				Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(left, 0, 0, null);
		// right starts at x equal to left's width, so the two bitmaps don't overlap.
		canvas.drawBitmap(right, left.getWidth(), 0, null);
		return result;
	}

	public static void viewDownloadedFile(Context context, DownloadedFile df) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The stored MIME type lets the system pick a viewer that handles that type.
		intent.setDataAndType(Uri.fromFile(df.getFile()), df.getMimeType());
		context.startActivity(intent);
	}
}
