/*
 * Keeps a screen-off receiver registered for as long as the service lives, and each screen-off
 * opens the lock screen activity. The receiver is registered in onCreate and removed in onDestroy,
 * and binding returns null.
 */
package com.jalronor.fingerprint.screenlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalronor.fingerprint.screenlock.LockScreenActivity;

public class LockScreenService extends Service {

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lockIntent = new Intent(context, LockScreenActivity.class);
			// The receiver's context is not an activity, and starting an activity from outside one
			// needs a new task.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky start asks the system to recreate the service after it is killed, which runs
		// onCreate and registers again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
