package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talreria.core.HTMLViewActivity;

/**
 * Stand-in for the camera barcode scanner (ZXing's CaptureActivity): the code is typed instead of
 * seen. The button hands it to the app's scan flow (HTMLViewActivity.barCode, and lastURL from
 * the LAST_URL extra) and finishes.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText code = new EditText(this);
		code.setHint("Code");
		Button scan = new Button(this);
		scan.setText("Scan");
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HTMLViewActivity.barCode = code.getText().toString();
				HTMLViewActivity.lastURL = getIntent().getStringExtra(HTMLViewActivity.LAST_URL);
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(code);
		layout.addView(scan);
		setContentView(layout);
	}
}
