/*
 * Robolectric tests of the settings screen. They cover the lock toggle starting and stopping the
 * service and being stored, the lock count clamped to 1–9 with toasts, and colours saved only on
 * OK. They also cover a picked then cropped picture being saved and restored. The tests read the
 * same preference file the activity writes, and a second open() checks that a new instance
 * restores stored values.
 */
package com.jalronor.fingerprint.screenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalronor.fingerprint.screenlock.constant.Constant;
import com.jalronor.fingerprint.screenlock.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Same file and mode the activity uses, so reads here see what it committed.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(Constant.SETTING_PREFERENCE, Activity.MODE_PRIVATE);

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void lockToggleStartsAndStopsServiceAndIsRemembered() {
		MainActivity activity = open();
		activity.findViewById(R.id.lockLayout).performClick();
		assertEquals(LockScreenService.class.getName(), shadowOf(activity)
				.getNextStartedService().getComponent().getClassName());
		assertTrue(prefs.getBoolean(Constant.SETTING_LOCKSCREEN_STATUS, false));
		// A fresh activity reads the stored status, so its checkbox comes up checked.
		assertTrue(((CheckBox) open().findViewById(R.id.lockCheckBox)).isChecked());

		// A second click toggles back, stopping the service and storing false.
		activity.findViewById(R.id.lockLayout).performClick();
		assertEquals(LockScreenService.class.getName(), shadowOf(activity)
				.getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs.getBoolean(Constant.SETTING_LOCKSCREEN_STATUS, true));
		assertFalse(((CheckBox) activity.findViewById(R.id.lockCheckBox)).isChecked());
	}

	@Test
	public void lockCountStaysBetweenOneAndNine() {
		MainActivity activity = open();
		TextView count = (TextView) activity.findViewById(R.id.lockImg);
		// The count starts at 1, so decreasing is refused with a toast and the count stays 1.
		activity.findViewById(R.id.subbb).performClick();
		assertEquals("Limit is going to low.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", count.getText().toString());
		// Nine clicks from 1: eight reach 9, and the ninth is refused with the exceed toast.
		for (int i = 0; i < 9; i++) {
			activity.findViewById(R.id.addd).performClick();
		}
		assertEquals("Limit is going to exceed.", ShadowToast.getTextOfLatestToast());
		assertEquals("9", count.getText().toString());
		assertEquals(9, prefs.getInt(Constant.SETTING_ANIMATION_COUNTER, 0));
	}

	/** The dialog's bars are hue, saturation and value, under a preview. */
	private static SeekBar valueBar(AlertDialog dialog) {
		// android.R.id.custom is the frame holding the view passed to setView, so child 0 is the
		// dialog's layout.
		return (SeekBar) ((ViewGroup) ((ViewGroup) dialog
				.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(3);
	}

	@Test
	public void pickedColourIsSavedAndShownCancelledIsNot() {
		MainActivity activity = open();
		activity.findViewById(R.id.timeLayout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Value 0 makes any hue and saturation black, which is 0xFF000000 with full alpha.
		valueBar(dialog).setProgress(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the click posted before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(0xFF000000, prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, 0));
		assertEquals(0xFF000000, ((ColorDrawable) activity.findViewById(
				R.id.timeColorBtn).getBackground()).getColor());

		activity.findViewById(R.id.dateLayout).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// A bar is moved and then Cancel is pressed, so the date key must stay absent.
		valueBar(dialog).setProgress(50);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(prefs.contains(Constant.SETTING_DATE_COLOR_KEY));
	}

	@Test
	public void pickedAndCroppedPictureIsSavedAndShown() {
		MainActivity activity = open();
		activity.findViewById(R.id.imgLayout).performClick();
		// The picture setting first asks for a pick.
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Returning the picked URI makes the activity request a crop of that same URI.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(picked));

		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The crop result carries its bitmap in the "data" extra.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", cropped));
		// Stored as a string; only its presence is checked, not its encoding.
		assertNotNull(prefs.getString(Constant.SETTING_IMAGE, null));
		assertSame(cropped, ((BitmapDrawable) ((ImageView) activity
				.findViewById(R.id.imgView)).getDrawable()).getBitmap());

		// A new instance rebuilds the picture from preferences, so only its 20-pixel width is
		// compared, not the object.
		ImageView reopened = (ImageView) open().findViewById(R.id.imgView);
		assertEquals(20, ((BitmapDrawable) reopened.getDrawable()).getBitmap().getWidth());
	}
}
