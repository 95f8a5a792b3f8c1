/*
 * Shows the battery percentage and a charging or plain icon from each broadcast it receives,
 * writing into views handed in by whoever registers it.
 */
package com.jalronor.fingerprint.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.fingerprint.screenlock.R;

public class PowerChangeReceiver extends BroadcastReceiver {

	private TextView bateryTxt;
	private ImageView batteryImg;

	public PowerChangeReceiver(TextView bateryTxt, ImageView batteryImg) {
		this.bateryTxt = bateryTxt;
		this.batteryImg = batteryImg;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer arithmetic: level 50 and scale 200 give 5000 / 200 = 25, so "25%"; a missing
		// level reads as 0%.
		bateryTxt.setText(level * 100 / scale + "%");
		// Only the charging status counts, so full, discharging or a missing status (−1) all show
		// the plain icon.
		boolean charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
				== BatteryManager.BATTERY_STATUS_CHARGING;
		batteryImg.setImageResource(charging ? R.drawable.battery_charging
				: R.drawable.battery);
	}
}
