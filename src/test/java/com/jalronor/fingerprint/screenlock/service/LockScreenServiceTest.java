/*
 * Checks that while the service runs, screen-off starts the lock screen with the new-task flag,
 * and that after the service is destroyed screen-off starts nothing, which shows the receiver is
 * unregistered.
 */
package com.jalronor.fingerprint.screenlock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalronor.fingerprint.screenlock.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

	@Test
	public void screenOffOpensLockScreenWhileServiceRuns() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<LockScreenService> service = Robolectric
				.buildService(LockScreenService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling delivers the broadcast to the registered receiver.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// Destroying runs onDestroy, which unregisters the receiver.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// Null means no activity was started by the second screen-off.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
