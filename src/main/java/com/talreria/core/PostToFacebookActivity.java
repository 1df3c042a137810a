/*
 * Lets the user edit a prefilled text and an optional image, then hands both to another app
 * through ACTION_SEND. onCreate reads the extras and shows them, and the Post button builds the
 * send intent and closes the screen. getImageUri and getHostPackage are the two hooks a subclass
 * overrides to change where the image comes from and which app gets the post.
 */
package com.talreria.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the "body" to edit, and the image when "isImage" ("path" Uri); Post hands both to the
 * Facebook app, which does the sign-in and the posting.
 */
public class PostToFacebookActivity extends Activity {
	EditText body;
	Uri image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post);
		body = (EditText) findViewById(R.id.postBody);
		body.setText(getIntent().getStringExtra("body"));
		// Without "isImage" the image stays null and the post goes out as plain text.
		if (getIntent().getBooleanExtra("isImage", false)) {
			image = getImageUri();
			((ImageView) findViewById(R.id.postImage)).setImageURI(image);
		}
		findViewById(R.id.postButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setPackage(getHostPackage());
				send.putExtra(Intent.EXTRA_TEXT, body.getText().toString());
				if (image != null) {
					send.setType("image/*");
					send.putExtra(Intent.EXTRA_STREAM, image);
				} else {
					send.setType("text/plain");
				}
				startActivity(send);
				finish();
			}
		});
	}

	Uri getImageUri() {
		return getIntent().getParcelableExtra("path");
	}

	String getHostPackage() {
		return "com.facebook.katana";
	}
}
