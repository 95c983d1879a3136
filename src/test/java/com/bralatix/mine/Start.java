/*
 * Follows the app's launch intent from activity to activity as a device would, printing each
 * screen's view tree, and stops at GameActivity or when an activity starts nothing within Await's
 * wait.
 */
package com.bralatix.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: opens the launcher activity as a device would and prints each screen until GameActivity is up. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrinia.zombie");
		while (intent != null) {
			// Each intent's component class is loaded by name and taken through the full lifecycle
			// with setup.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("opened " + activity.getClass().getName());
			print(activity.findViewById(android.R.id.content), "  ");
			if (activity instanceof GameActivity) {
				break;
			}
			// Await.started returns null if nothing starts in time, which ends the loop.
			intent = Await.started(activity);
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		// Views with no id print no name; a view is marked hidden when it or any ancestor is not
		// visible.
		System.out.println(indent + view.getClass().getSimpleName() + id + (view.isShown() ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
