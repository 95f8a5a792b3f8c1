/*
 * Robolectric tests of the lock screen. They cover the time, date, colour and battery shown,
 * unlocking after holding the box for the stored count, denial on a short touch, and closing when
 * a call goes off hook. Preferences are seeded before the activity is built so its setup reads
 * them. The choreographer is paused, so animation moves only as the helpers idle the main looper
 * in 16 ms steps.
 */
package com.jalronor.fingerprint.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.fingerprint.screenlock.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	/**
	 * lockCount becomes the stored animation counter, and the time colour is fixed to opaque green
	 * so the colour can be checked.
	 */
	private LockScreenActivity open(int lockCount) {
		// a frame each 16 ms of clock, so that a held finger's passes take time
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constant.SETTING_PREFERENCE, Activity.MODE_PRIVATE)
				.edit().putInt(Constant.SETTING_ANIMATION_COUNTER, lockCount)
				.putInt(Constant.SETTING_TIME_COLOR_KEY, 0xFF00FF00).commit();
		// commit writes synchronously, so the values are on disk before the activity's setup reads
		// them.
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTimeDateAndBattery() {
		LockScreenActivity activity = open(1);
		assertTrue(text(activity, R.id.timeTxt).matches("\\d\\d:\\d\\d"));
		assertEquals(0xFF00FF00, ((TextView) activity.findViewById(R.id.timeTxt)).getCurrentTextColor());
		assertFalse(text(activity, R.id.dateTxt).isEmpty());

		ImageView batteryImg = (ImageView) activity.findViewById(R.id.batteryImg);
		battery(activity, BatteryManager.BATTERY_STATUS_CHARGING);
		// A level of 50 out of 200 shows as 25%.
		assertEquals("25%", text(activity, R.id.bateryTxt));
		assertEquals(R.drawable.battery_charging, shadowOf(batteryImg.getDrawable()).getCreatedFromResId());
		battery(activity, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(R.drawable.battery, shadowOf(batteryImg.getDrawable()).getCreatedFromResId());
	}

	private static void battery(Activity activity, int status) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50)
				.putExtra(BatteryManager.EXTRA_SCALE, 200)
				.putExtra(BatteryManager.EXTRA_STATUS, status));
		// Idling 16 ms delivers the broadcast to the receiver before the assertions run.
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	private static void touch(View box, int action) {
		// One event at (10, 10), inside the box, with down and event time 0.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	private static void pass() {
		// 70 frames of 16 ms advance the clock by 1120 ms per pass.
		for (int frame = 0; frame < 70; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void holdForTheSetCountUnlocks() {
		LockScreenActivity activity = open(2);
		View box = activity.findViewById(R.id.box);
		// Holding through two passes matches the count of 2 given to open.
		touch(box, MotionEvent.ACTION_DOWN);
		pass();
		pass();
		touch(box, MotionEvent.ACTION_UP);
		// After release, one pass hides the box and shows the profile image, and the next pass
		// finishes the activity.
		pass();
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.profileImg).getVisibility());
		pass();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCountIsDenied() {
		LockScreenActivity activity = open(2);
		View box = activity.findViewById(R.id.box);
		touch(box, MotionEvent.ACTION_DOWN);
		// Released with no pass at all, so the held time falls short of a count of 2.
		touch(box, MotionEvent.ACTION_UP);
		pass();
		assertEquals("Access Denied..", text(activity, R.id.errorTextView));
		assertEquals(View.VISIBLE, box.getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void answeredCallClosesLockScreen() {
		// A first activity is created and destroyed so that, if its call listener stayed
		// registered, it too would see the call.
		LockScreenActivity gone = Robolectric.buildActivity(LockScreenActivity.class).setup().destroy().get();
		LockScreenActivity activity = open(1);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
		assertFalse(gone.isFinishing()); // a destroyed lock screen no longer listens
	}
}
