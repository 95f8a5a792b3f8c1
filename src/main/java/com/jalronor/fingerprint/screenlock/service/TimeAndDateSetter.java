/*
 * Writes the current time as 24-hour "HH:mm" and the date as weekday, month name and day, in the
 * default locale, into the two labels it is given. Each call reads the clock afresh.
 */
package com.jalronor.fingerprint.screenlock.service;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeAndDateSetter {

	private TextView timeTxt, dateTxt;

	public TimeAndDateSetter(TextView timeTxt, TextView dateTxt) {
		this.timeTxt = timeTxt;
		this.dateTxt = dateTxt;
	}

	public void setTimeAndDate() {
		Date now = new Date();
		timeTxt.setText(new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(now));
		dateTxt.setText(new SimpleDateFormat("EEEE, MMMM d",
				Locale.getDefault()).format(now));
	}
}
