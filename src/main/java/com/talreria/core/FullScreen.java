/*
 * Shows one photo from the app's photo folder full screen and lets the user delete it, add another
 * from the camera or gallery, or share it. onCreate reads the file path from the launching intent,
 * decodes it at half size, turns it upright from its EXIF orientation and keeps the result in bm.
 * Sharing first builds the logo address in constructedURL. DownloadImageTask then fetches the logo
 * into the static logoBitmap, and only after that does watermark stamp it onto bm, the JPEG get
 * written and the chosen target start. New photos are named by the greatest existing id plus one,
 * and each delete or successful add goes back to ImageThumbnailsActivity.
 */
package com.talreria.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.Passkey;
import com.talreria.core.resources.PasskeysManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FullScreen extends BaseAppActivity{
	private String filename;
	ImageView iv;
	Button btnDelete;
	Button btnShare, btnTakePhoto;
	/**
	 * Static, so the id last worked out is shared by every instance; callCamera, callGallery and
	 * onActivityResult each recompute it from the folder before use.
	 */
	static int nextPhotoId = 0;
	/**
	 * Set only by DownloadImageTask.onPostExecute and read by watermark; it holds null when the
	 * last download failed.
	 */
	static Bitmap logoBitmap;
	/**
	 * Starts as a single space, which new URL rejects, so a share with no overlay configured
	 * downloads nothing and writes the photo without a logo.
	 */
	String constructedURL = " ";
	int validUrl = 0; 
	String folder = "/tanger";
	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	File myNewFolder = new File(extStorageDirectory+folder);
	/**
	 * Same folder as myNewFolder; its listing feeds findGreatestID, and new photos are written
	 * into it as <id>.jpg.
	 */
	File fullImagesDir = new File(myNewFolder.getPath());
	String outletName = "";
	String formattedLoc="";
	String filePath = "";
	AlertDialog.Builder photoBuilder;
	AlertDialog.Builder shareBuilder;
	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery pick.
	 */
	final int CAMERA_REQUEST = 1;
	final int PICK_FROM_GALLERY = 2;
	/**
	 * The index of each entry is the which value that onPostExecute dispatches on: 0 Facebook, 1
	 * Twitter, 2 Gmail.
	 */
	final CharSequence [] shareOptions = {"Facebook","Twitter","Gmail"};
	Bitmap bm;
	File file;
	File [] imagesThumbnails;
	  
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare_fullscreen);
        ApplicationConfiguration applicationConfiguration = getApplicationConfiguration();
		if (applicationConfiguration != null) {
			initUI(applicationConfiguration);
		}
        
       
		iv =  (ImageView)findViewById(R.id.fullimageView);
		btnDelete = (Button)findViewById(R.id.deletePhoto);
		shareBuilder = new AlertDialog.Builder(this);
		btnShare = (Button)findViewById(R.id.sharePhoto);
		btnTakePhoto=(Button)findViewById(R.id.btnAddPhotoFromFullScreen);
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a
		// quarter of the pixels.
		bfo.inSampleSize = 2;
		bfo.outWidth = 480;
		bfo.outHeight = 400;
		// The full path of the photo to show, passed under the extra "filename"; it is also the
		// file the delete button removes.
		filename = extras.getString("filename");
		int rotate = 0;
		String[] option = new String[] { "Take from Camera",
				"Select from Gallery" };

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, option);

		photoBuilder = new AlertDialog.Builder(this);
		photoBuilder.setTitle("Select Option");
		photoBuilder.setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Log.e("Selected Item", String.valueOf(which));
						// which is the position in option: 0 for the camera, 1 for the gallery.
						if (which == 0) {
							callCamera();

						}
						if(which == 1){
							callGallery();

						}

					}

				});

		
		final AlertDialog dialog = photoBuilder.create();
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
				
			}
		});
		
		try {
			File imageFile = new File(filename);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation tags set an angle; normal, flipped or missing
			// orientation, and any failure to read the EXIF data, leave rotate at 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
		bm = BitmapFactory.decodeFile(filename, bfo); 
		// Redraws the decoded photo through the rotation matrix; at 90 or 270 degrees width and
		// height swap, so a 2000x1500 decode becomes 1500x2000.
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
	            matrix, true);

		iv.setImageBitmap(bm);
				
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Deletes the full-size file named by the intent, then reopens the thumbnail list
				// so it no longer shows the photo.
				File file = new File(filename);
				file.delete();
				
				// Refresh the activity
				Intent i = new Intent(FullScreen.this,ImageThumbnailsActivity.class);
				// CLEAR_TOP brings back an existing ImageThumbnailsActivity and closes the
				// activities above it instead of stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				
				
				
				
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final StringBuffer fileName = new StringBuffer("");
				String photoURL = getPhotoOverlayURL(getApplicationConfiguration());
				// constructURL runs only when an overlay address is configured; otherwise
				// constructedURL keeps its current value.
				if(!TextUtils.isEmpty(photoURL))
				{
					validUrl=1;
					constructURL(photoURL);
				}
				
				fileName.delete(0, fileName.length());
				// The share file is named tanger plus the current time in milliseconds; the same
				// name is rebuilt by shareToFacebook and shareToEmail, so all three must agree on
				// the path.
				fileName.append("tanger" + new Date().getTime());

				shareBuilder.setTitle("Share photo to..")
						.setItems(shareOptions,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											final int which) {

										// The logo downloads off the main thread while the progress dialog shows;
										// the rest of the share runs once it is in.
										new DownloadImageTask() {
											// The super call must run first: it stores the
											// downloaded logo in logoBitmap and dismisses the
											// progress dialog, and watermark below reads that
											// field.
											protected void onPostExecute(Bitmap result) {
												super.onPostExecute(result);
												if (which == 0 || which == 1
														|| which == 2) {

													try {
														// The watermarked copy goes to the root of external
														// storage, not the photo folder, so it never shows
														// among the thumbnails.
														file = new File(Environment
																.getExternalStorageDirectory()
																.getPath()
																+ "/"
																+ fileName.toString()
																+ ".jpg");
														OutputStream os = new FileOutputStream(
																file);

														try {
															// watermark draws the logo that has just
															// downloaded.
															Bitmap waterMarkImg =watermark(bm); 
															// Quality 100 keeps the most detail; the stream is
															// flushed here and closed in finally even if
															// compress throws.
															waterMarkImg.compress(Bitmap.CompressFormat.JPEG, 100, os);   
															os.flush();
														} finally {
															os.close(); 
														}
												
													} catch (FileNotFoundException e) {
														e.printStackTrace();
														Toast.makeText(FullScreen.this, "The photo could not be shared",
																Toast.LENGTH_LONG).show();
														// A failed write stops here, so no share target is
														// started with a missing file.
														return;
													} catch (IOException e) {
														e.printStackTrace();
														Toast.makeText(FullScreen.this, "The photo could not be shared",
																Toast.LENGTH_LONG).show();
														return;
													}

												}

												// Twitter gets the absolute path as a string, while
												// Facebook and email get the base name and build a
												// file URI themselves.
												if (which == 1) {
													shareToTwitter(file
															.getAbsolutePath());

												}

												if (which == 2) {
													shareToEmail(fileName);

												}

												if (which == 0) {
													shareToFacebook(fileName);

												}

											}
										}.execute(constructedURL);
									}
								});

				AlertDialog dialog = shareBuilder.create();
				dialog.show();
			}
		});
		
	}

	/**
	 * Opens PostToFacebookActivity with the configured sharing preamble as text and a file URI
	 * pointing at the watermarked JPEG.
	 */
	public void shareToFacebook(StringBuffer fileName) {
		Intent fbIntent = new Intent(FullScreen.this,
				PostToFacebookActivity.class);

		fbIntent.putExtra("isImage", true);
		fbIntent.putExtra("body", this.getApplicationConfiguration()
				.getPhotoSharingPreamble());
		fbIntent.putExtra(
				"path",
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory().getPath()
						+ "/" + fileName.toString() + ".jpg"));
		this.startActivity(fbIntent);
	}

	/**
	 * Opens PostToTwitterActivity with the image path as a plain string and the same preamble as
	 * the body.
	 */
	public void shareToTwitter(String file) {
		Intent twitterIntent = new Intent(FullScreen.this,
				PostToTwitterActivity.class);
		twitterIntent.putExtra("isImage", true);
		twitterIntent.putExtra("file", file);
		twitterIntent.putExtra("body", this.getApplicationConfiguration()
				.getPhotoSharingPreamble());
		this.startActivity(twitterIntent);

	}

	/**
	 * Sends the JPEG through any app that takes ACTION_SEND with image/jpeg; the subject is the
	 * client name, a colon and the photoShareTitle string, and the chooser lets the user pick the
	 * app.
	 */
	public void shareToEmail(StringBuffer fileName) {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, "email");
		emailIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				this.getApplicationConfiguration().getClientName() + ":"
						+ this.getResources().getString(R.string.photoShareTitle));
		emailIntent.putExtra(Intent.EXTRA_TEXT, this
				.getApplicationConfiguration().getPhotoSharingPreamble());
		emailIntent.putExtra(
				Intent.EXTRA_STREAM,
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory().getPath()
						+ "/" + fileName.toString() + ".jpg"));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	}

	public void callCamera(){
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Each file in the folder must be named as a number followed by .jpg, since findGreatestID
		// parses those names.
		imagesThumbnails = fullImagesDir.listFiles();
		if (imagesThumbnails.length > 0) {
			nextPhotoId = findGreatestID(imagesThumbnails) + 1;
			
		} else {
			// With an empty folder this gives 1, so the first photo is 1.jpg; with 3.jpg and 7.jpg
			// present the branch above gives 8.
			nextPhotoId = imagesThumbnails.length + 1;
		}
		File file = new File(Environment.getExternalStorageDirectory() + "/" + folder,nextPhotoId+".jpg");
	    Uri imgUri = Uri.fromFile(file);
		// The camera app writes the full-size picture straight to this file, so onActivityResult
		// has nothing to copy for CAMERA_REQUEST.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(cameraIntent, CAMERA_REQUEST);
	}
	
	/**
	 * Opens a content picker for any image type; the id and target file are worked out the same
	 * way as for the camera.
	 */
	public void callGallery(){
		Intent photoPicker = new Intent(
				Intent.ACTION_GET_CONTENT);
		
		imagesThumbnails = fullImagesDir.listFiles();
		if (imagesThumbnails.length > 0) {
			nextPhotoId = findGreatestID(imagesThumbnails) + 1;
			
		} else {
			nextPhotoId = imagesThumbnails.length + 1;
		}
		File file = new File(Environment.getExternalStorageDirectory() + "/" + folder,nextPhotoId+".jpg");
		Uri imgUri = Uri.fromFile(file);
		photoPicker.setType("image/*");

		photoPicker.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		// These extras ask the picker to return or save the image; onActivityResult still copies
		// the picked file itself into the next free id.
		photoPicker.putExtra("return-data", true);
		photoPicker.putExtra("outputFormat",
		Bitmap.CompressFormat.JPEG.name());
		startActivityForResult(photoPicker, PICK_FROM_GALLERY);
		   
	}
	
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        Intent i;
			// A cancelled or failed result does nothing and leaves this photo on screen.
			if (resultCode == RESULT_OK) {
	            switch (requestCode) {
	                case CAMERA_REQUEST:
	                	
                        // The new file is already in the folder, so returning to the thumbnail
                        // list is enough to show it.
                        i = new Intent(this, ImageThumbnailsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        
	                    break;
	                case PICK_FROM_GALLERY:
	                	
	            	    // Turns the picked content URI into a file path so the image can be copied
	            	    // with file channels.
	            	    String realPath = getRealPathFromURI(data.getData());
	            	    File source = new File(realPath);
	            	    
	            	    // The id is worked out again from the folder as it is now, as this
	            	    // activity may have been recreated while the picker was open.
	            	    imagesThumbnails = fullImagesDir.listFiles();
	            	    if (imagesThumbnails.length > 0) {
	            			nextPhotoId = findGreatestID(imagesThumbnails) + 1;
	            			
	            		} else {
	            			nextPhotoId = imagesThumbnails.length + 1;
	            		}
	            	    
	            	    File destination = new File(Environment.getExternalStorageDirectory() + "/" + folder,nextPhotoId+".jpg");
	            	    try {
	            		      // On failure a toast is shown, but the screen still returns to the
	            		      // thumbnail list.
	            		      copyFile(source, destination);
	            		    } catch (IOException e) {
	            		      e.printStackTrace();
	            		      Toast.makeText(this, "The photo could not be added",
	            		    		  Toast.LENGTH_LONG).show();
	            		    }
	            	    
	            	    Intent gallIntent = new Intent(this, ImageThumbnailsActivity.class);
	            	    gallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	    startActivity(gallIntent);
	            	    finish();
	                    
	            	    
	                    break;
	            }
	        }
	    }

	   	/**
	   	 * Looks up the file path in the media DATA column. If the lookup throws for any reason,
	   	 * or finds no path there, the URI's own path is returned instead.
	   	 */
	   	public String getRealPathFromURI(Uri contentUri) {

			    String result;
			    try {
			        String[] proj = {MediaStore.Images.Media.DATA};
			        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			        // Only the first row is read; an empty cursor makes getString throw, which
			        // ends in the catch below.
			        cursor.moveToFirst();
			        result = cursor.getString(column_index);
			        if (result == null) {
			            result = contentUri.getPath();
			        }
			    }
			    catch (Exception e) {
			        result = contentUri.getPath();
			    }
			    return result;
			}
	   	
	   	private void copyFile(File sourceFile, File destFile) throws IOException {
	   		  // A missing source returns quietly, so no destination file is made and the caller
	   		  // shows no error.
	   		  if(!sourceFile.exists()) {
	   		        return;
	   		    }

	   		    FileChannel source = null;
	   		    FileChannel destination = null;
	   		    try {
	   		        source = new FileInputStream(sourceFile).getChannel();
	   		        destination = new FileOutputStream(destFile).getChannel();
	   		        if (destination != null && source != null) {
	   		            // Copies the whole source, from position 0 for its full size, into the
	   		            // destination; both channels are closed in finally even if the copy
	   		            // throws.
	   		            destination.transferFrom(source, 0, source.size());
	   		        }
	   		    } finally {
	   		        if (source != null) {
	   		            source.close();
	   		        }
	   		        if (destination != null) {
	   		            destination.close();
	   		        }
	   		    }

	   		}
	   	
		public String getPhotoOverlayURL(ApplicationConfiguration applicationConfiguration){
			String overlayURL = applicationConfiguration.getPhotoOverlay();
			return overlayURL;
		}
		
		/**
		 * Takes the text between the last slash and .jpg of each path as an integer, sorts them
		 * and returns the last; for 3.jpg, 12.jpg and 7.jpg it returns 12. An empty array throws
		 * on get, so callers check the length first.
		 */
		public int findGreatestID(File[] imgThumbnails) {

			ArrayList<Integer> idArray = new ArrayList<Integer>();

			for (int i = 0; i < imgThumbnails.length; i++) {
				String img = imgThumbnails[i].toString();
				String idName = img.substring(img.lastIndexOf('/') + 1,
						img.lastIndexOf(".jpg"));
				idArray.add(Integer.parseInt(idName));
				

			}

			Collections.sort(idArray);

			int largest = idArray.get(idArray.size() - 1);

			
			return largest;

		}
		
		/**
		 * Sets constructedURL to the address of the logo to download, filling the PASSKEYGOESHERE
		 * placeholder with the outlet name taken from the stored passkeys.
		 */
		public void constructURL(String photoURL) {
			String hiddenKey = "";
			List<Passkey> keys = PasskeysManager.getInstance(
					getApplicationContext()).getAllPasskeys();
			if (!keys.isEmpty()) {
				// No break, so hiddenKey ends up as the key of the last passkey in the list.
				for (Passkey pk : keys)
					hiddenKey = pk.getKey();

				String delStr = "hidden-center%7C%7C";
				// Strips the upper-case encoded prefix, so a key of hidden-center%7C%7CPier5 gives
				// the outlet name Pier5.
				outletName = hiddenKey.replace(delStr, "");
				formattedLoc = " , " + outletName;
				
				// If the prefix was written in lower case it is still there, so it is stripped
				// again with the lower-case spelling.
				if (outletName.contains("hidden-center%7")) {

					outletName = hiddenKey.replace("hidden-center%7c%7c", "");
					formattedLoc = " , " + outletName;
				}

				if (!photoURL.contains("PASSKEYGOESHERE")) {
					constructedURL = photoURL;

				} else {
					// Replace the passkey placeholder with the outlet name
					String passkeygoeshere = "PASSKEYGOESHERE";
					
					// Keeps the text from the first 'h' up to the placeholder and appends the
					// outlet name and .jpg, so anything after the placeholder is dropped.
					constructedURL = photoURL.substring(photoURL.indexOf('h'),
							photoURL.indexOf(passkeygoeshere));
					constructedURL = constructedURL + outletName + ".jpg";
					
				}
			} else {
				constructedURL = photoURL;
			}

		}
		
		/**
		 * Fetches the logo on a background thread while a progress dialog blocks the screen; the
		 * share flow subclasses it to watermark and send once the logo is in.
		 */
		private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

			private ProgressDialog mDialog;

			public DownloadImageTask() {
			}


		    protected void onPreExecute() {
		    		mDialog = ProgressDialog.show(FullScreen.this,
				            "Please wait...", "Watermarking...", true);
		    }
			

			/**
			 * Opens the address passed to execute, decodes the stream as a bitmap and closes it;
			 * any failure, including a bad address, returns null.
			 */
			protected Bitmap doInBackground(String... urls) {
				String logoUrl = urls[0];
				Bitmap logoImg = null;
				Log.d("Logo url",logoUrl);
				try (InputStream in = new URL(logoUrl).openStream()) {
					logoImg = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return logoImg;
			}
			
			protected void onPostExecute(Bitmap result) {
				if(result != null) {
					// Stored in the static field so watermark, called from the share flow's
					// onPostExecute, can read it.
					logoBitmap = Bitmap.createBitmap(result);
				} else {
					logoBitmap = null;
				}
				mDialog.dismiss();
		    }
		}
		
		/**
		 * Copies the photo onto a new ARGB_8888 bitmap of the same size and, when a logo is
		 * present, draws it 320x130 in the bottom-right corner.
		 */
		public Bitmap watermark(Bitmap bmp)
		{
		    int bmpW=bmp.getWidth();
		    int bmpH=bmp.getHeight();
		    Bitmap watermarked=Bitmap.createBitmap(bmpW,bmpH,Bitmap.Config.ARGB_8888);
		    Canvas c=new Canvas(watermarked);
		    c.drawBitmap(bmp,0,0,null);
			// The logo is the one the share's DownloadImageTask has just downloaded; null when
			// that download failed.
			Bitmap logo = logoBitmap;
			if(logo != null) {
				Paint p = new Paint();
				// Alpha 150 of 255 draws the logo about 59% opaque so the photo shows through.
				p.setAlpha(150);
				Bitmap scaledLogo = scaleBmp(logo, bmpW, bmpH);
				// The offsets put the logo's bottom-right corner on the photo's; a 2000x1500 photo
				// places it at 1680, 1370.
				int left_offset = bmpW - scaledLogo.getWidth();
				int top_offset = bmpH - scaledLogo.getHeight();
				c.drawBitmap(scaledLogo, left_offset, top_offset, p);
			}
		            
		return watermarked;
		}
		
		/**
		 * Stretches the logo to exactly 320x130 whatever its shape: a 640x260 logo scales by 0.5
		 * on both axes, a 400x400 logo by 0.8 across and 0.325 down.
		 */
		public Bitmap scaleBmp(Bitmap logoBmp, int w, int h) {
			int width = 320;
			int height = 130;
			Bitmap scaled = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(scaled);
			Matrix m = new Matrix();
			m.setScale((float) width / logoBmp.getWidth(), (float) height
					/ logoBmp.getHeight());

			c.drawBitmap(logoBmp, m, new Paint());

			return scaled;
		}
		
		/**
		 * Sets a white page background and the configured navigation drawable on the button
		 * footer; any exception, such as a missing view, is swallowed.
		 */
		@SuppressWarnings("deprecation")
		public void initUI(ApplicationConfiguration applicationConfiguration){
			try {
				
				LinearLayout layout = (LinearLayout) findViewById(R.id.photoshareLayout);
				
				layout.setBackgroundColor(Color.WHITE);
			
				RelativeLayout footer = (RelativeLayout) findViewById(R.id.fullScreenButtonsContainer);
				footer.setBackgroundDrawable(getNavigationButtonsDrawable(applicationConfiguration));
				
				} catch (Exception e) {
			
			}
		}
	}
