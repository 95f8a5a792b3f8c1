/*
 * Names the shared preference file and its keys for time and date colours, animation counter,
 * picture and lock screen status, used by activities and tests alike.
 */
package com.jalronor.fingerprint.screenlock.constant;

public class Constant {

	public static final String SETTING_PREFERENCE = "setting_preference";
	public static final String SETTING_TIME_COLOR_KEY = "time_color";
	public static final String SETTING_DATE_COLOR_KEY = "date_color";
	public static final String SETTING_ANIMATION_COUNTER = "animation_counter";
	public static final String SETTING_IMAGE = "image";
	public static final String SETTING_LOCKSCREEN_STATUS = "lockscreen_status";
}
