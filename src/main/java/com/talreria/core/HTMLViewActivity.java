/*
 * Shows a category's HTML content in a WebView with JavaScript on and the app's agent appended to
 * the user-agent string. onCreate picks the page source in order: a stored lastURL, a file:
 * category key, or else the category content list, whose HTML-type headers each fetch a content
 * item that is loaded as markup. Links for qr or barcode open the scanner activity, and links
 * starting with dfmp go to the shared action helper. A value in the static barCode is passed by
 * onResume to the page's getBarCodeResult function.
 */
package com.talreria.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.zxing.client.android.CaptureActivity;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.ContentItem;
import com.talreria.core.resources.XmlResourceLoadedCallback;

public class HTMLViewActivity extends SherlockBaseAppActivity {
	// For Barcode Reader
	private static final int SCAN_QR_CODE_REQUEST = 1;
	/**
	 * Extra keys for the scan result and the page address to return to.
	 */
	public static String BAR_CODE_RESULT = "BarCodeResult";
	public static String LAST_URL = "LastUrl";
	/**
	 * Public and static, so the values outlive this instance; onResume reads barCode and clears
	 * both fields after passing it to the page.
	 */
	public static String barCode = null;
	public static String lastURL = null;

	private WebView htmlWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_view);
		// The category key picks the content list to load, or is itself loaded when it starts with
		// file:.
		String categoryKey = getIntent().getExtras().getString("category");
		this.htmlWebView = (WebView) findViewById(R.id.htmlWebview);
		// Appends the app's agent to the WebView's own string, separated by a semicolon.
		String correctAgentString = this.htmlWebView.getSettings()
				.getUserAgentString()
				+ ";"
				+ App.userAgent;
		this.htmlWebView.getSettings().setUserAgentString(correctAgentString);
		this.htmlWebView.getSettings().setJavaScriptEnabled(true);
		this.htmlWebView.setWebChromeClient(new WebChromeClient() {
		});
		htmlWebView.getSettings().setAllowFileAccess(true);
		htmlWebView.getSettings().setLoadsImagesAutomatically(true);
		htmlWebView
				.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						boolean shouldOverrideUrlResult;
						// Matches case-insensitively anywhere in the address; the scanner gets the
						// address of the current page, not the link.
						if (url.toLowerCase().contains("://qr")
								|| url.toLowerCase().contains("://barcode")) {
							scanQRCode(htmlWebView.getUrl());
							shouldOverrideUrlResult = true;
						} else if (url.toLowerCase().startsWith("dfmp")) {
							getBaseAppActivityHelper().doAction(null, categoryKey, url);
							shouldOverrideUrlResult = true;
						} else {
							// The default returns false, so the WebView loads every other link
							// itself.
							shouldOverrideUrlResult = super
									.shouldOverrideUrlLoading(view, url);
						}
						return shouldOverrideUrlResult;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					}
				});
		
		// A stored page URL is reloaded instead of fetching the category content again; a
		// ListMultiView page comes as a file: URL in place of the category key.
		if (lastURL != null) {
			htmlWebView.loadUrl(lastURL);
		} else if (categoryKey.startsWith("file:")) {
			htmlWebView.loadUrl(categoryKey);
		}
		else {
			try {
				BaseAppHelper.getResourceManager().getCategoryContentList(
						getApplicationConfiguration(), getSessionId(),
						categoryKey, false, null,
						new XmlResourceLoadedCallback<CategoryContentList>() {
							@Override
							public void xmlResourceLoaded(
									CategoryContentList resource) {
								// A failed load (null) leaves the page empty.
								if (resource == null) {
									return;
								}
								for (CategoryContent cc : resource
										.getCategoryContent()) {
									for (final ContentHeader ch : cc
											.getHeaders()) {
										// Only these four content types are shown; every other
										// header is skipped.
										if (ch.getContentDataType().equals(
												"HTML")
												|| ch.getContentDataType()
														.equals(
																"HTMLPushTags")
												|| ch.getContentDataType()
														.equals("ModalHTML")
												|| ch.getContentDataType()
														.equals(
																"HTMLUniqueID")) {
											String entryId = ch.getCid();
											try {
												BaseAppHelper
														.getResourceManager()
														.getContentItem(
																getSessionId(),
																entryId,
																new XmlResourceLoadedCallback<ContentItem>() {
																	@Override
																	public void xmlResourceLoaded(
																			ContentItem resource) {
																		// A failed load (null) leaves the page as it is.
																		if (resource == null) {
																			return;
																		}
																		// Each matching header loads its markup with no base
																		// URL, and each load replaces the last, so with
																		// several headers the last reply to arrive is shown.
																		htmlWebView
																				.loadDataWithBaseURL(
																						null,
																						resource.getContentDetail(),
																						"text/html",
																						"UTF-8",
																						null);

																	}

																});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onResume() {
		if (barCode != null) {
			// Escape the scanned value, line breaks included, so it stays a JavaScript string literal
			String escapedBarCode = barCode.replace("\\", "\\\\").replace("\"", "\\\"")
					.replace("\n", "\\n").replace("\r", "\\r");
			htmlWebView.loadUrl("javascript:getBarCodeResult(\"" + escapedBarCode
					+ "\")");
			// Cleared so the same result is not sent again on the next resume.
			barCode = null;
			lastURL = null;
		}
		super.onResume();
	}


	/**
	 * Starts the scanner with the category and the page to return to; nothing comes back through
	 * an activity result.
	 */
	private void scanQRCode(String lastUrl) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		String categoryKey = getIntent().getExtras().getString("category");
		intent.putExtra("category", categoryKey);
		intent.putExtra(LAST_URL, lastUrl);
		startActivity(intent);

	}

	/**
	 * Nothing to set up here; the page layout comes from the HTML.
	 */
	@Override
	public void initUI(ApplicationConfiguration config) throws Exception {
		
	}
	
	@Override
	public void onBackPressed() {
		// An entry shown over the page (a dfmp link) closes first. Then Back walks the page
		// history, and only asks to close once no earlier page remains.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else if (this.htmlWebView.canGoBack()) {
			this.htmlWebView.goBack();
		}else {
			// Closing needs a Yes; No leaves the activity open.
			final AlertDialog.Builder closeWindowBuilder = new AlertDialog.Builder(this);
			closeWindowBuilder.setMessage(getResources().getString(R.string.alertCloseWindow))
					.setCancelable(false).setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int id) {
							HTMLViewActivity.this.finish();
						}
					}).setNegativeButton("No",
							new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int id) {
							
						}
					});
			final AlertDialog alertClosetWindowDialog = closeWindowBuilder.create();
			alertClosetWindowDialog.show();
		}
	}

}
