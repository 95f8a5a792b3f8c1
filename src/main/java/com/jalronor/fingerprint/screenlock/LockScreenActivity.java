/*
 * Shows a full-screen lock screen that unlocks after the scanner box is pressed and held, timed by
 * how many passes of a scan-line animation finish. initialValue reads colours, the required count
 * and the profile image from the settings MainActivity writes, then registers the clock and
 * battery receivers and a call-state listener. Touch events set checkStatus, and the animation
 * listener reads it at the end of each pass to either loop the scan or judge the hold. Back and
 * key presses are swallowed, leaving the app relaunches this activity, and onDestroy undoes the
 * registrations from initialValue.
 */
package com.jalronor.fingerprint.screenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.fingerprint.screenlock.constant.Constant;
import com.jalronor.fingerprint.screenlock.service.PowerChangeReceiver;
import com.jalronor.fingerprint.screenlock.service.TimeAndDateSetter;
import com.jalronor.fingerprint.screenlock.service.TimeChangeReceiver;
import com.startapp.android.publish.StartAppAd;

import java.util.List;

public class LockScreenActivity extends Activity {

	private TextView timeTxt, dateTxt, bateryTxt;
	private ImageView batteryImg;
	private RelativeLayout relative;
	/**
	 * Set once each receiver is registered, so onDestroy only unregisters what was actually
	 * registered.
	 */
	private boolean isTimeReceiverRegistered, isPowerReceiverRegistered;
	private TimeChangeReceiver timeChangeReceiver;
	private PowerChangeReceiver powerChangeReceiver;
	private ImageView thumbImg, scannerLine;
	private TextView errorTextView;
	private ImageView profileImg;
	private Bitmap thumbBitmap;
	private SharedPreferences prefs;
	/**
	 * True between ACTION_DOWN and ACTION_UP; read at each animation end to decide between looping
	 * and judging.
	 */
	public Boolean checkStatus = false;
	/**
	 * Adds 0.5 per pass finished while held, plus 1 at the first pass end after release, then is
	 * reset to 0.
	 */
	public double counter = 0;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Required value of counter, read from SETTING_ANIMATION_COUNTER in initialValue.
	 */
	private int lockCount = 0;
	private Thread th = new Thread();
	private PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.activity_lock_screen);
		prefs = getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);

		timeTxt = (TextView) findViewById(R.id.timeTxt);
		dateTxt = (TextView) findViewById(R.id.dateTxt);
		bateryTxt = (TextView) findViewById(R.id.bateryTxt);
		batteryImg = (ImageView) findViewById(R.id.batteryImg);

		thumbImg = (ImageView) findViewById(R.id.thumbImg);
		scannerLine = (ImageView) findViewById(R.id.scannerLine);
		profileImg = (ImageView) findViewById(R.id.profileImg);
		errorTextView = (TextView) findViewById(R.id.errorTextView);
		errorTextView.setTextColor(Color.RED);

		
		relative = (RelativeLayout) findViewById(R.id.box);
		// Needs prefs and the text views, so it runs after both are bound.
		initialValue();
		final Animation scanAnim = AnimationUtils.loadAnimation(this,
				R.anim.move_anim);
		
		
		scanAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Still held: run another pass. Released: the pass that was running when the
				// finger lifted ends here and the hold is judged.
				if (checkStatus) {
					scannerLine.startAnimation(scanAnim);
					counter += 0.5;
				} else {
					counter += 1;
					// An int compared with a double is exact here because counter only moves in
					// halves. With lockCount 3, four passes must finish while held (0.5 × 4 = 2)
					// and the release adds 1 to reach 3. Lifting after three or five passes gives
					// 2.5 or 3.5 and is denied.
					if(lockCount==counter){
						try {
							closeLockScreen();
						} catch (Exception ex) {
							Toast.makeText(getApplicationContext(), "Exception Catched: "+ex, Toast.LENGTH_LONG).show();
						}
					}else{
						errorTextView.setText("Access Denied..");
					}
					// Reset on success and on failure, so every hold is judged from zero.
					counter = 0;
				}

			}
		});
		
		relative.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				relative.bringToFront();
				switch (event.getAction()) {
				// A new press clears the old denial text and starts the first pass.
				case MotionEvent.ACTION_DOWN:
					
					
					errorTextView.setText("");
					checkStatus = true;
					scannerLine.startAnimation(scanAnim);
					break;
				// Lifting does not stop the animation. The current pass runs on to onAnimationEnd,
				// where the hold is judged.
				case MotionEvent.ACTION_UP:
					checkStatus = false;
					break;
				}
				// Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP
				// of the same gesture.
				return true;
			}
		});
	}

	public void closeLockScreen() throws InterruptedException {
		// Hides the scanner box and shows the stored profile bitmap in its place.
		relative.setVisibility(View.GONE);
		profileImg.setVisibility(View.VISIBLE);
		profileImg.setImageBitmap(thumbBitmap);
		// The Handler is tied to the main thread, so finish runs there one second later and the
		// profile image stays visible for that second.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 1000);
	}

	private void initialValue() {
		Typeface timeTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");
		Typeface dateTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");
		
		timeTxt.setTypeface(timeTypeface);
		timeTxt.setTextSize(85f);
		dateTxt.setTypeface(dateTypeface);
		dateTxt.setTextSize(30f);

		timeTxt.setTextColor(prefs.getInt(Constant.SETTING_TIME_COLOR_KEY,
				Color.WHITE));
		dateTxt.setTextColor(prefs.getInt(Constant.SETTING_DATE_COLOR_KEY,
				Color.WHITE));
		// Defaults to 1 when nothing is stored: lifting before the first pass ends gives counter 1
		// and unlocks.
		lockCount = prefs.getInt(Constant.SETTING_ANIMATION_COUNTER,1);
		String encodedImg = prefs.getString(Constant.SETTING_IMAGE, null);
		// The stored string is the Base64 PNG that MainActivity saves after cropping. If none is
		// stored, the bundled user drawable is used.
		if (encodedImg != null) {
			byte[] imageAsBytes = Base64.decode(encodedImg, Base64.DEFAULT);
			thumbBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
		} else {
			thumbBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		timeChangeReceiver = new TimeChangeReceiver(timeTxt, dateTxt);
		// ACTION_TIME_TICK arrives only once a minute.
		registerReceiver(timeChangeReceiver, intentFilter);
		isTimeReceiverRegistered = true;
		// Fills the clock immediately so it is not blank until the first tick.
		new TimeAndDateSetter(timeTxt, dateTxt).setTimeAndDate();
		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		powerChangeReceiver = new PowerChangeReceiver(bateryTxt, batteryImg);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		// battery state.
		registerReceiver(powerChangeReceiver, batteryFilter);
		isPowerReceiverRegistered = true;
		
		/*
		 * Close the lock screen when a call is taken
		 */

		try {
			// Any failure to reach telephony is swallowed, and the lock screen then works without
			// call handling.
			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) 
					getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}catch(Exception ex) {
		}
	}

	class StateListener extends PhoneStateListener {
	      @Override
	      public void onCallStateChanged(int state, String incomingNumber) {

	    	  super.onCallStateChanged(state, incomingNumber);
	          switch(state){
	          // Off-hook means a call is active (answered or dialled), so the lock screen closes
	          // and leaves the call screen reachable.
	          case TelephonyManager.CALL_STATE_OFFHOOK:
	              System.out.println("call Activity off hook");
	              finish();
	              break;
	          }
	      }
	  };
	  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isTimeReceiverRegistered) {
			unregisterReceiver(timeChangeReceiver);
		}
		if (isPowerReceiverRegistered) {
			unregisterReceiver(powerChangeReceiver);
		}
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(
				phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * An empty override makes the back key do nothing here.
	 */
	@Override
	public void onBackPressed() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If another app's task came to the front, this instance finishes and a fresh one is
		// started in a new task.
		if (isApplicationSentToBackground(this)) {
			this.finish();
			Intent intent = new Intent(this, LockScreenActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		}

		super.onPause();
	}

	/**
	 * Looks at the single most recent task and reports true only when its base activity belongs to
	 * another package. An empty list or any exception gives false, and then onPause does not
	 * relaunch.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am
					.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).baseActivity;
				if (!topActivity.getPackageName().equals(
						context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception ex) {
			ex.toString();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key, volume or not, returns true and is consumed.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		default:
			return true;
		}
	}

}
