/*
 * Drives the photo screens under Robolectric against small JPEGs of known colours written into the
 * photo folder, then checks the files and intents that come out. photo() writes each file,
 * fullScreen() builds FullScreen on it, choose()/tap() click a button and then an item of the list
 * dialog it shows, next()/started() read the activity the screen launched, and logoCorner() finds
 * where a shared file departs from the shown bitmap. The folder on external storage and the
 * shadow's queue of started intents are shared by every step, and reading that queue removes the
 * intent, so each intent is read once, after the tap that causes it.
 */
package com.talreria.core;

import static com.talreria.core.TestSupport.idleUntil;
import static com.talreria.core.TestSupport.screenshot;
import static com.talreria.core.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;
import com.talreria.core.model.Passkey;
import com.talreria.core.resources.PasskeysManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo jobs: the briefcase's thumbnails, FullScreen's upright photo, delete, add and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "normal-port")
public class PhotoJobsTest {

	/**
	 * Runs once for the class, before any test, so the content the home screen waits on can load.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void briefcasePhotosShowsTheFolderAndATapOpensOne() throws Exception {
		// Two 80x40 photos, so the grid should hold exactly two cells.
		photo("1.jpg", 80, 1);
		photo("2.jpg", 80, 1);
		// The flag is static, so it is cleared before the home activity is built rather than left
		// as an earlier activity set it.
		App.isFragmentInitiated = false;
		FragmentTabsPager home = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		final View content = home.findViewById(android.R.id.content);
		// Waits for the loaded home screen before its options menu is read.
		idleUntil(() -> shows(content, "Front desk"));
		// Item 4 under the second options item opens the photos; invoking it starts the thumbnails
		// activity, whose intent then builds it.
		MenuBuilder menu = TestSupport.optionsMenu(home);
		((MenuItemImpl) menu.getItem(1).getSubMenu().getItem(4)).invoke();
		ImageThumbnailsActivity thumbs = Robolectric.buildActivity(ImageThumbnailsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(2, thumbs.grid.getAdapter().getCount());
		screenshot(thumbs, "photos-thumbnails");
		// Position 1 is the second cell; expecting 2.jpg there shows the cells follow the file
		// numbering.
		thumbs.grid.performItemClick(null, 1, 1);
		assertEquals(new File(dir(), "2.jpg").getPath(),
				started(thumbs, FullScreen.class).getStringExtra("filename"));
	}

	@Test
	public void fullScreenTurnsThePhotoUprightFromItsExifOrientation() throws Exception {
		assertEquals("20x40 red", upright(ExifInterface.ORIENTATION_ROTATE_90));
		assertEquals("40x20 blue", upright(ExifInterface.ORIENTATION_ROTATE_180));
		assertEquals("20x40 blue", upright(ExifInterface.ORIENTATION_ROTATE_270));
		assertEquals("40x20 red", upright(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
	}

	@Test
	public void deleteRemovesThePhotoAndReturnsToTheThumbnails() throws Exception {
		FullScreen screen = fullScreen(photo("1.jpg", 80, 1));
		screen.btnDelete.performClick();
		assertFalse(new File(dir(), "1.jpg").exists());
		// The intent back to the thumbnails carries exactly FLAG_ACTIVITY_CLEAR_TOP and no other
		// flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(screen, ImageThumbnailsActivity.class).getFlags());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void addTakesTheNextNumberedFileFromTheCameraOrTheGallery() throws Exception {
		// The controller is kept so the activity can be paused and resumed later to list the
		// folder again.
		ActivityController<ImageThumbnailsActivity> controller = Robolectric
				.buildActivity(ImageThumbnailsActivity.class).setup();
		ImageThumbnailsActivity thumbs = controller.get();
		// The folder is empty at this point, so the grid shows its empty text.
		assertTrue(shows(thumbs.findViewById(android.R.id.content), "No photos yet"));
		View add = thumbs.findViewById(R.id.btnAddPhoto);
		// Item 0 of the add dialog is the camera; with no photos it is told to write 1.jpg.
		assertEquals(Uri.fromFile(new File(dir(), "1.jpg")),
				choose(add, 0, thumbs).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// "../" puts the picked file in the folder's parent, so it is never counted as a photo
		// itself.
		File picked = photo("../picked.jpg", 80, 1);
		Intent data = new Intent().setData(Uri.fromFile(picked));
		// Item 1 is the gallery; the result goes back for the intent it started, with the picked
		// file's URI as data.
		shadowOf(thumbs).receiveResult(choose(add, 1, thumbs), Activity.RESULT_OK, data);
		controller.pause().resume();
		assertEquals(1, thumbs.grid.getAdapter().getCount());
		// The same length shows the picked file was copied in as 1.jpg.
		assertEquals(picked.length(), new File(dir(), "1.jpg").length());

		// With 1.jpg and 3.jpg present, the next number is one past the highest, 4, not the gap at
		// 2.
		photo("3.jpg", 80, 1);
		ActivityController<FullScreen> full = Robolectric.buildActivity(FullScreen.class,
				new Intent().putExtra("filename", new File(dir(), "1.jpg").getPath())).setup();
		FullScreen screen = full.get();
		// FullScreen's take-photo button offers the same camera and gallery dialog.
		Intent camera = choose(screen.btnTakePhoto, 0, screen);
		assertEquals(Uri.fromFile(new File(dir(), "4.jpg")), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A cancelled camera starts nothing and leaves FullScreen open.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		// Recreated (turned) while the picker is open.
		choose(screen.btnTakePhoto, 1, screen);
		// recreate() swaps in a new instance, as a turn of the screen does, and the result is
		// delivered straight to it with request code 2, the code of the gallery pick.
		screen = full.recreate().get();
		screen.onActivityResult(2, Activity.RESULT_OK, data);
		// The new instance still writes the pick to 4.jpg.
		assertEquals(picked.length(), new File(dir(), "4.jpg").length());
		started(screen, ImageThumbnailsActivity.class);
		assertTrue(screen.isFinishing());

		// A picked item with no file path in the media data column.
		Robolectric.setupContentProvider(NoPath.class, "nopath");
		screen = fullScreen(new File(dir(), "1.jpg"));
		// The data column comes back null, and FullScreen is still expected to return to the
		// thumbnails.
		screen.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/1")));
		started(screen, ImageThumbnailsActivity.class);
	}

	/**
	 * A picker's provider whose items have no file path in the media data column.
	 */
	public static class NoPath extends ContentProvider {
		/**
		 * Returning true marks the provider as loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// addRow needs as many values as columns, so this one-value row only serves a query
			// that asks for exactly one column.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { null });
			return cursor;
		}

		/**
		 * Only query is used; the other operations return nothing and change nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void shareWritesTheWatermarkedPhotoForFacebookTwitterAndEmail() throws Exception {
		// Two passkeys are stored before the photo opens; the no-logo test below stores none.
		passkey("Uptown");
		passkey("hidden-center%7C%7CDowntown");
		FullScreen screen = fullScreen(photo("1.jpg", 800, 1));
		// The logo downloads while the main thread stays free to draw the progress dialog.
		tap(screen.btnShare, 0);
		// Nothing has started yet: the share intent only follows once the work behind the progress
		// dialog ends.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Watermarking..."));
		// next() idles until that intent arrives.
		Intent facebook = next(screen);
		// The logo's top-left sits at 80,70 in the written file; this intent carries the file as a
		// Uri under "path".
		assertEquals("80,70", logoCorner(screen, ((Uri) facebook.getParcelableExtra("path")).getPath()));
		post(PostToFacebookActivity.class, facebook, "com.facebook.katana");
		// Item 1 passes the file as a plain path string under "file".
		Intent twitter = choose(screen.btnShare, 1, screen);
		assertEquals("80,70", logoCorner(screen, twitter.getStringExtra("file")));
		// PostToTwitterActivity fits post()'s bound, a subclass of PostToFacebookActivity, so the
		// same post-screen checks apply.
		post(PostToTwitterActivity.class, twitter, "com.twitter.android");
		// Item 2 goes through a chooser; the send intent sits in its EXTRA_INTENT and the file in
		// EXTRA_STREAM.
		Intent email = ((Intent) choose(screen.btnShare, 2, screen).getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals("80,70", logoCorner(screen, ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}

	@Test
	public void withNoLogoThePhotoIsSharedWithoutOne() throws Exception {
		FullScreen screen = fullScreen(photo("1.jpg", 800, 1));
		Intent facebook = choose(screen.btnShare, 0, screen);
		// With no differing pixel logoCorner returns the written image's width and height, so
		// "400,200" means nothing was drawn over the photo and the shared file is 400x200, half
		// the 800x400 photo.
		assertEquals("400,200", logoCorner(screen, ((Uri) facebook.getParcelableExtra("path")).getPath()));
	}

	private static File dir() {
		// All numbered photos live in "tanger" under external storage.
		return new File(Environment.getExternalStorageDirectory(), "tanger");
	}

	/**
	 * A JPEG in the photo folder, w x w/2, left half red and right half blue, with this EXIF orientation.
	 */
	private static File photo(String name, int w, int orientation) throws Exception {
		// The whole bitmap is blue first; red is then drawn only inside the left square, so w=80
		// gives columns 0 to 39 red and 40 to 79 blue.
		Bitmap bitmap = Bitmap.createBitmap(w, w / 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, w / 2, w / 2);
		canvas.drawColor(Color.RED);
		File file = new File(dir(), name);
		// Creates the folder on first use; for "../picked.jpg" the parent made is the folder's
		// parent.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Quality 100 keeps the two colours near exact for the colour checks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// The tag is added after the JPEG is saved; saveAttributes rewrites the file with it.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
		exif.saveAttributes();
		return file;
	}

	private static FullScreen fullScreen(File photo) {
		Intent intent = new Intent().putExtra("filename", photo.getPath());
		// setup() takes it through create, start and resume, so its views and bitmap are ready to
		// read.
		return Robolectric.buildActivity(FullScreen.class, intent).setup().get();
	}

	/**
	 * The size FullScreen shows an 80x40 photo at, and the colour of its top-left corner.
	 */
	private static String upright(int orientation) throws Exception {
		// Every call overwrites the same 1.jpg.
		FullScreen screen = fullScreen(photo("1.jpg", 80, orientation));
		Bitmap shown = ((BitmapDrawable) screen.iv.getDrawable()).getBitmap();
		// A red channel above 128 counts as red, anything else as blue.
		return shown.getWidth() + "x" + shown.getHeight() + (Color.red(shown.getPixel(1, 1)) > 128 ? " red" : " blue");
	}

	/**
	 * Taps the button, then the item of the dialog it shows; the intent the activity started.
	 */
	private static Intent choose(View button, int item, Activity activity) throws Exception {
		// tap() comes first because the dialog it clicks is the latest one shown.
		tap(button, item);
		return next(activity);
	}

	private static void tap(View button, int item) {
		button.performClick();
		// The button must have shown a list AlertDialog; the click goes to the latest one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Idles until the activity starts another; its intent.
	 */
	private static Intent next(Activity activity) throws Exception {
		// A one-element array lets the lambda store the intent; getNextStartedActivity removes it
		// from the queue, so it is kept on the pass that finds it.
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static Intent started(Activity activity, Class<?> type) {
		// Also removes the intent; if nothing started it is null and the dereference fails the
		// test.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Where the shared JPEG starts to differ from the shown photo (but for the seam the JPEG blurs):
	 * the top-left of the logo.
	 */
	private static String logoCorner(FullScreen screen, String shared) {
		Bitmap written = BitmapFactory.decodeFile(shared);
		// Both start at the far edge, so with no differing pixel they come back as the width and
		// height.
		int left = written.getWidth(), top = written.getHeight();
		for (int x = 0; x < written.getWidth(); x++) {
			for (int y = 0; y < written.getHeight(); y++) {
				// screen.bm is read at the same coordinates, so it must be at least as large as
				// the written file.
				int a = written.getPixel(x, y), b = screen.bm.getPixel(x, y);
				// Skips the five columns around the middle, 198 to 202 for a width of 400, where
				// the JPEG blurs the red/blue edge; elsewhere a pixel differs when its red and
				// blue differences sum past 60.
				if (Math.abs(x - written.getWidth() / 2) > 2
						&& Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 60) {
					// left and top are minimised apart, giving the top-left of the box around all
					// differing pixels, a point that need not itself differ.
					left = Math.min(left, x);
					top = Math.min(top, y);
				}
			}
		}
		return left + "," + top;
	}

	private static void passkey(String key) {
		Passkey passkey = new Passkey();
		passkey.setKey(key);
		// Stored through the PasskeysManager instance for the application.
		PasskeysManager.getInstance(RuntimeEnvironment.getApplication()).addPasskey(passkey);
	}

	/**
	 * The post screen shows the body and the image, and Post hands both to the app of this package.
	 */
	private static void post(Class<? extends PostToFacebookActivity> type, Intent intent, String app) {
		// The post screen is built from the share intent itself.
		PostToFacebookActivity post = Robolectric.buildActivity(type, intent).setup().get();
		assertTrue(shows(post.body, "My day at Talreria"));
		assertNotNull(((ImageView) post.findViewById(R.id.postImage)).getDrawable());
		post.findViewById(R.id.postButton).performClick();
		Intent send = shadowOf(post).getNextStartedActivity();
		assertEquals(app, send.getPackage());
		// The stream handed on is the very image the post screen holds.
		assertEquals(post.image, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
