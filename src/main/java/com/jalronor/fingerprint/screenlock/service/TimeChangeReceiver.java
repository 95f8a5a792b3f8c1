/*
 * Refreshes the time and date labels through a TimeAndDateSetter on every broadcast it receives;
 * the caller's registration decides which broadcasts those are.
 */
package com.jalronor.fingerprint.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public class TimeChangeReceiver extends BroadcastReceiver {

	private TimeAndDateSetter timeAndDateSetter;

	public TimeChangeReceiver(TextView timeTxt, TextView dateTxt) {
		timeAndDateSetter = new TimeAndDateSetter(timeTxt, dateTxt);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		timeAndDateSetter.setTimeAndDate();
	}
}
