// Stand-in for the StartApp ad SDK's StartAppAd, which is not rebuilt here:
// it takes the calls that the app makes and shows no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
	}

	/**
	 * Shows nothing, unlike the real splash ad.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
