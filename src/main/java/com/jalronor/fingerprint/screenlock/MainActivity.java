/*
 * Settings screen that writes the values LockScreenActivity reads: time and date colours, the
 * required hold count and a cropped profile image, all stored under SETTING_PREFERENCE, plus a
 * flag that starts or stops LockScreenService. Each control saves its value with commit as soon as
 * it changes, so the lock screen sees it on its next onCreate. The image goes through two activity
 * results in order: a gallery pick returns a Uri, performCrop hands it to a crop activity, and the
 * crop result is PNG-encoded to Base64 text. Banner and StartApp ads are set up in onCreate, and
 * lifecycle calls are forwarded to the StartApp object.
 */
package com.jalronor.fingerprint.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalronor.fingerprint.screenlock.HSVColorPickerDialog.OnColorSelectedListener;
import com.jalronor.fingerprint.screenlock.constant.Constant;
import com.jalronor.fingerprint.screenlock.service.LockScreenService;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;

public class MainActivity extends Activity implements OnClickListener {

	private RelativeLayout lockLayout, timeLayout, dateLayout, imgLayout;
	private Button timeColorBtn, dateColorBtn, moreAppBtn;
	private CheckBox lockCheckBox;
	private ImageView imgView;
	private Uri picUri;
	/**
	 * Request codes that onActivityResult uses to tell the gallery pick apart from the crop
	 * result.
	 */
	final int LIBRARY_PIC_REQUEST = 1;
	final int PIC_CROP = 2;
	// Shared preferences stuff
	private SharedPreferences prefs;

	private AdView adview;
	private LinearLayout adLayout;

	ImageView add,sub;
	TextView lockCountTxt;
	Thread th;
	/**
	 * Mirrors the stored hold count and is kept between 1 and 9 by the plus and minus buttons.
	 */
	public int lockCount = 1;
	int testing = 0;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		StartAppAd.showSplash(this, savedInstanceState);
		
		// The banner is built in code and placed inside the adlayout container from the layout.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		adLayout = (LinearLayout) findViewById(R.id.adlayout);
		adLayout.addView(adview);
		adview.loadAd(new AdRequest.Builder().build());

		prefs = getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);
		add = (ImageView) findViewById(R.id.addd);
		sub = (ImageView) findViewById(R.id.subbb);
		lockCountTxt = (TextView)findViewById(R.id.lockImg );
		add.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Upper bound 9: at 9, pressing plus only shows a toast and saves nothing.
				if(lockCount < 9){
				lockCount++;
				lockCountTxt.setText(lockCount+"");
				
				Editor editor = prefs.edit();
				editor.putInt(Constant.SETTING_ANIMATION_COUNTER,
						lockCount);
				// commit writes synchronously, so the new count is stored before this handler
				// returns.
				editor.commit();
				}else{
					Toast.makeText(getApplicationContext(), "Limit is going to exceed.", Toast.LENGTH_LONG).show();
				}
				
				
			}
		});
		
		sub.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Lower bound 1: at 1, pressing minus shows a toast, so the count can never reach
				// 0.
				if(lockCount > 1){
					lockCount--;
					lockCountTxt.setText(lockCount+"");
					Editor editor = prefs.edit();
					editor.putInt(Constant.SETTING_ANIMATION_COUNTER,
							lockCount);
					editor.commit();
					
				}else{
					Toast.makeText(getApplicationContext(), "Limit is going to low.", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		lockLayout = (RelativeLayout) findViewById(R.id.lockLayout);
		timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
		dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
		imgLayout = (RelativeLayout) findViewById(R.id.imgLayout);
		imgView = (ImageView) findViewById(R.id.imgView);
		timeColorBtn = (Button) findViewById(R.id.timeColorBtn);
		dateColorBtn = (Button) findViewById(R.id.dateColorBtn);

		lockCheckBox = (CheckBox) findViewById(R.id.lockCheckBox);
		lockLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		imgLayout.setOnClickListener(this);

		// Runs after every view above is bound, since it writes into all of them.
		initialValue();
	}

	private void initialValue() {
		// Shows 1 when no count has been stored yet, matching the default the lock screen uses.
		lockCountTxt.setText(prefs.getInt(Constant.SETTING_ANIMATION_COUNTER, 1)+"");
		timeColorBtn.setBackgroundColor(prefs.getInt(
				Constant.SETTING_TIME_COLOR_KEY, Color.WHITE));
		dateColorBtn.setBackgroundColor(prefs.getInt(
				Constant.SETTING_DATE_COLOR_KEY, Color.WHITE));
		lockCheckBox.setChecked(prefs.getBoolean(
				Constant.SETTING_LOCKSCREEN_STATUS, false));

		String encodedImg = prefs.getString(Constant.SETTING_IMAGE, null);
		// Syncs the field with the stored count so the buttons step from it; a stored 4 becomes 5
		// after one plus press.
		lockCount = prefs.getInt(Constant.SETTING_ANIMATION_COUNTER, 1);
		// With no stored image, the view keeps whatever the layout gives it.
		if (encodedImg != null) {
			// The background is cleared so the chosen image is not drawn over the default
			// background.
			imgView.setBackgroundDrawable(null);
			byte[] imageAsBytes = Base64.decode(encodedImg, Base64.DEFAULT);
			imgView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes,
					0, imageAsBytes.length));
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lockLayout:
			turnOnOffLockScreen();
			break;
		case R.id.timeLayout:
			// The picker always opens on the same fixed colour, not the stored one. Only a
			// selection reaches the listener, which saves it.
			HSVColorPickerDialog timeColorPicker = new HSVColorPickerDialog(
					this, 0xFF4488CC,
					new OnColorSelectedListener() {
						@Override
						public void colorSelected(Integer color) {
							timeColorBtn.setBackgroundColor(color);
							Editor editor = prefs.edit();
							editor.putInt(Constant.SETTING_TIME_COLOR_KEY,
									color);
							editor.commit();
						}
					});
			timeColorPicker.setTitle("Pick Time color");
			timeColorPicker.show();

			break;
		case R.id.dateLayout:
			HSVColorPickerDialog dateColorPicker = new HSVColorPickerDialog(
					this, 0xFF4488CC, new OnColorSelectedListener() {
						@Override
						public void colorSelected(Integer color) {
							dateColorBtn.setBackgroundColor(color);
							Editor editor = prefs.edit();
							editor.putInt(Constant.SETTING_DATE_COLOR_KEY,
									color);
							editor.commit();
						}
					});
			dateColorPicker.setTitle("Pick Date color");
			dateColorPicker.show();

			break;
		case R.id.imgLayout:
			// Opens the gallery; the chosen image's Uri comes back under LIBRARY_PIC_REQUEST.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					LIBRARY_PIC_REQUEST);
			break;
		default:
			break;
		}
	}

	public void turnOnOffLockScreen() {

		// The toggle follows the stored flag, not the checkbox, which only mirrors the new state.
		if (!prefs.getBoolean(Constant.SETTING_LOCKSCREEN_STATUS, false)) {

			lockCheckBox.setChecked(true);
			startService(new Intent(MainActivity.this,
					LockScreenService.class));
			Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_STATUS, true);
			editor.commit();
		} else {
			lockCheckBox.setChecked(false);
			stopService(new Intent(MainActivity.this, LockScreenService.class));
			Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_STATUS, false);
			editor.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MakeMachine", "resultCode: " + resultCode);
		// A cancelled pick or crop is ignored, and the stored image stays as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == PIC_CROP) {
				// The crop activity returns the bitmap in the "data" extra because performCrop set
				// return-data to true.
				Bundle extras = data.getExtras();

				// get the cropped bitmap
				Bitmap thePic = extras.getParcelable("data");
				imgView.setBackgroundDrawable(null);
				imgView.setImageBitmap(thePic);

				// store the image as Base64 text
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument has no effect. The text is decoded back
				// with Base64.DEFAULT by both activities.
				thePic.compress(Bitmap.CompressFormat.PNG, 100,
						byteArrayOutputStream);
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				String encoded = Base64.encodeToString(byteArray,
						Base64.DEFAULT);

				Editor editor = prefs.edit();
				editor.putString(Constant.SETTING_IMAGE, encoded);
				editor.commit();

			} else if (requestCode == LIBRARY_PIC_REQUEST) {

				// The Uri is stored in picUri because performCrop reads it from there.
				picUri = data.getData();
				performCrop();
			}
		}
	}

	/**
	 * Asks the crop activity for a 200 by 200 result and returns it under PIC_CROP, which leads to
	 * the saving branch of onActivityResult.
	 */
	private void performCrop() {

		// call the standard crop action intent
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(picUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult
		startActivityForResult(cropIntent, PIC_CROP);

	}

	/**
	 * Each lifecycle call is passed to the StartApp object before the framework's own handling.
	 */
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();

	}

	@Override
	public void onResume() {
		startAppAd.onResume();
		super.onResume();

	}

	@Override
	public void onPause() {
		startAppAd.onPause();
		super.onPause();
	}
}
