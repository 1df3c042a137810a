package com.talreria.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.talreria.stubs.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * What the tests share: the stand-in content server, idling the paused main looper while
 * background work finishes, and screenshots.
 */
public final class TestSupport {
	private static boolean serverStarted;

	/**
	 * Starts the stand-in server once per test run, at the app's content_server_url.
	 */
	public static synchronized void startServer() throws Exception {
		if (!serverStarted) {
			try {
				ContentServer.start(new File("stubs/data"), 8089);
			} catch (java.net.BindException startedByAnotherSandbox) {
			}
			serverStarted = true;
		}
	}

	/**
	 * Idles the main looper until the condition holds; fails after ten seconds.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Idles the main looper for a while, letting background work finish.
	 */
	public static void idle() throws Exception {
		final long end = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Draws the activity's window (needs GraphicsMode NATIVE) into target/screens/NAME.png.
	 */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Whether a shown TextView under root has this text.
	 */
	public static boolean shows(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The activity's options menu with its fragments' items, as ABS builds it (Robolectric's own menu
	 * has no items for sub-menus).
	 */
	public static MenuBuilder optionsMenu(SherlockFragmentActivity activity) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}
}
