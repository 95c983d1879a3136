/*
 * Shows a rating prompt after enough launches and days, counting both in the "apprater"
 * preferences until the user rates or declines.
 */
package com.bralatix.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.melrinia.zombie.R;

public class AppRater {
	static final int DAYS_UNTIL_PROMPT = 2;
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// Each call counts as one launch. The count is saved before the checks, so launches that
		// show no prompt still count.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero marks "never recorded", so the first call stores its own time and later calls keep
		// that time.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();
		// Both limits must be met. For example, on launch 5 with the first launch 3 days ago: 5 is
		// not below 5, and 3 days is past 2 × 86,400,000 ms, so the prompt shows. The 1000L makes
		// the product a long.
		if (launchCount < LAUNCHES_UNTIL_PROMPT || System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			return;
		}
		String appName = context.getString(R.string.app_name);
		DialogInterface.OnClickListener neverAgain = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rate and No thanks both end the prompts for good; Remind me later has no
				// listener, so counting goes on.
				prefs.edit().putBoolean("dontshowagain", true).commit();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					GameActivity.rateApp();
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("Rate " + appName)
				.setMessage("If you enjoy playing " + appName + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate " + appName, neverAgain).setNeutralButton("Remind me later", null)
				.setNegativeButton("No thanks", neverAgain).show();
	}
}
