/*
 * Reuses the post screen, changing only the image source, a file path extra turned into a file
 * Uri, and the package that receives the post.
 */
package com.talreria.core;

import android.net.Uri;

import java.io.File;

/**
 * The Facebook screen for the Twitter app: the image comes as a "file" path.
 */
public class PostToTwitterActivity extends PostToFacebookActivity {

	@Override
	Uri getImageUri() {
		return Uri.fromFile(new File(getIntent().getStringExtra("file")));
	}

	@Override
	String getHostPackage() {
		return "com.twitter.android";
	}
}
