/*
 * Builds a dialog with a preview strip above three seek bars for hue, saturation and value. All
 * three bars edit one shared HSV array. Each bar change writes its component back into the array
 * and repaints the preview. OK converts the array to a colour for the listener, and the starting
 * colour is split into HSV first so the bars open at its position.
 */
package com.jalronor.fingerprint.screenlock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Picks a colour by hue, saturation and value, one bar each, with a preview
 * of the colour above them. OK hands the colour to the listener.
 */
public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	/**
	 * Shared by every bar listener and the OK handler; Color.colorToHSV fills it with hue 0–360
	 * and saturation and value 0–1.
	 */
	private final float[] hsv = new float[3];

	public HSVColorPickerDialog(Context context, int initialColor,
			final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final View preview = new View(context);
		preview.setMinimumHeight(120);
		preview.setBackgroundColor(initialColor);
		layout.addView(preview);

		// hue in degrees, saturation and value in hundredths
		final float[] scale = { 1f, 100f, 100f };
		for (int i = 0; i < hsv.length; i++) {
			// The anonymous listener can only capture an effectively final variable, and this copy
			// fixes which component the bar edits.
			final int index = i;
			SeekBar bar = new SeekBar(context);
			// Hue gets 361 steps from 0 to 360, and the others get 101 steps from 0 to 100.
			bar.setMax(i == 0 ? 360 : 100);
			// Set before the listener is attached, so no callback fires here; a value of 0.5 gives
			// round(0.5 × 100) = 50.
			bar.setProgress(Math.round(hsv[i] * scale[i]));
			bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Also fires for changes made in code, since fromUser is not checked; progress
					// 50 on the value bar gives 0.5.
					hsv[index] = progress / scale[index];
					preview.setBackgroundColor(Color.HSVToColor(hsv));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(bar);
		}
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the array at click time, so the colour reflects the last bar
						// moves; HSVToColor gives full alpha whatever the initial colour had.
						listener.colorSelected(Color.HSVToColor(hsv));
					}
				});
		// A null listener makes Cancel only dismiss the dialog, so colorSelected is not called.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
				(OnClickListener) null);
	}
}
