package com.bralatix.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** Lets the main looper run, as a device would, until the activity starts another one (five seconds at most). */
public class Await {
	public static Intent started(Activity activity) throws InterruptedException {
		Intent intent = null;
		// Gives up after 50 checks and returns null. The sleeps let background threads, such as a
		// download, get their work done.
		for (int i = 0; i < 50 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return intent;
	}
}
