/*
 * Lists the numbered photos in one folder on external storage and lets the user add more. onCreate
 * wires the grid and the add dialog, onResume rebuilds the adapter from the folder on each return,
 * and onActivityResult copies gallery picks. Both ways of adding write to nextFile, which expects
 * every file name in the folder to be an integer followed by ".jpg".
 */
package com.talreria.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The photos of FullScreen's folder as a grid; a tap shows one in FullScreen. The add button
 * offers what FullScreen's does: a camera shot or a gallery pick saved as the next numbered file.
 */
public class ImageThumbnailsActivity extends Activity {
	/**
	 * Request codes that tell onActivityResult which picker answered.
	 */
	final int CAMERA_REQUEST = 1;
	final int PICK_FROM_GALLERY = 2;
	File folder = new File(Environment.getExternalStorageDirectory() + "/tanger");
	GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoshare_thumbnails);
		// Created before the first listing, so onResume finds the folder even on first launch.
		folder.mkdirs();
		grid = (GridView) findViewById(R.id.thumbnailsGrid);
		grid.setEmptyView(findViewById(R.id.thumbnailsEmpty));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageThumbnailsActivity.this, FullScreen.class);
				// FullScreen gets the file's absolute path in the "filename" extra.
				intent.putExtra("filename", ((File) parent.getItemAtPosition(position)).getAbsolutePath());
				startActivity(intent);
			}
		});
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Select Option")
				.setItems(new String[] { "Take from Camera", "Select from Gallery" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera writes straight to the numbered file, whose name
									// is chosen now, before the shot.
									cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(nextFile()));
									startActivityForResult(cameraIntent, CAMERA_REQUEST);
								} else {
									// Any image type from any content provider; the chosen Uri
									// arrives in onActivityResult.
									startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
											PICK_FROM_GALLERY);
								}
							}
						}).create();
		findViewById(R.id.btnAddPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
	}

	/**
	 * Shown again on every return, so a photo added or deleted elsewhere shows at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		File[] photos = folder.listFiles();
		// Sorting File objects compares their path strings, so 10.jpg comes before 2.jpg.
		Arrays.sort(photos);
		// Each cell is a third of the screen width tall, e.g. 360 px on a 1080 px wide screen.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		grid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled view when the grid offers one; the layout id 0 is never
				// inflated because getView is overridden.
				ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				iv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				// Decodes at a quarter of width and height, a sixteenth of the pixels; a 4000x3000
				// photo decodes to about 1000x750.
				bfo.inSampleSize = 4;
				iv.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), bfo));
				return iv;
			}
		});
	}

	/**
	 * The camera has written the next file itself; a gallery pick is copied into it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick does nothing, and camera results need no work because the camera
		// already wrote the file.
		if (resultCode == RESULT_OK && requestCode == PICK_FROM_GALLERY) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(nextFile());
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read reports no more bytes.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The greatest numbered file plus one, as FullScreen numbers them ("<int>.jpg"); 1 in an
	 * empty folder.
	 */
	File nextFile() {
		int greatest = 0;
		for (File photo : folder.listFiles()) {
			// Strips ".jpg" and parses the rest: with 1.jpg, 2.jpg and 7.jpg the greatest is 7 and
			// the next file is 8.jpg, so gaps are never refilled.
			greatest = Math.max(greatest, Integer.parseInt(photo.getName().replace(".jpg", "")));
		}
		return new File(folder, (greatest + 1) + ".jpg");
	}
}
