/*
 * Robolectric tests of SplashScreen's first-run behaviour. On a first launch it copies data to
 * external storage, records version "1.8" in the "mine" preferences and opens GameActivity. Later
 * launches skip the copy, and a failed copy is not recorded. The launcher shortcut is added only
 * once across launches.
 */
package com.bralatix.mine;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.bralatix.lib.IrrlichtHelper;
import com.melrinia.zombie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The copied license sits under the same resource directory that IrrlichtHelper gives the
	 * engine.
	 */
	private final File mLicense = new File(Environment.getExternalStorageDirectory(), IrrlichtHelper.sTheResDir + "/data/license.txt");
	/**
	 * Its "version" entry marks which data copy has finished; an empty string means none has.
	 */
	private final SharedPreferences mSettings = RuntimeEnvironment.getApplication().getSharedPreferences("mine", Context.MODE_PRIVATE);

	@Test
	public void firstLaunchCopiesDataThenOpensGame() throws Exception {
		assertEquals(GameActivity.class.getName(), Await.started(Robolectric.setupActivity(SplashScreen.class)).getComponent().getClassName());
		assertTrue(mLicense.length() > 0);
		// Once the copy succeeds, the version is recorded so later launches skip it.
		assertEquals("1.8", mSettings.getString("version", ""));
	}

	@Test
	public void failedCopyIsNotSavedAsDone() throws Exception {
		// Making a directory at the license path makes writing that file fail.
		mLicense.mkdirs();
		assertNotNull(Await.started(Robolectric.setupActivity(SplashScreen.class)));
		// The game still opens, but the version stays unset, so the copy is not marked done.
		assertEquals("", mSettings.getString("version", ""));
	}

	@Test
	public void laterLaunchOpensGameWithoutCopying() throws Exception {
		mSettings.edit().putString("version", "1.8").commit();
		assertEquals(GameActivity.class.getName(), Await.started(Robolectric.setupActivity(SplashScreen.class)).getComponent().getClassName());
		// With the version already recorded, nothing is copied, so the license file never appears.
		assertFalse(mLicense.exists());
	}

	@Test
	public void shortcutIsAddedOnce() {
		mSettings.edit().putString("version", "1.8").commit();
		Robolectric.setupActivity(SplashScreen.class);
		// Two launches must give only one INSTALL_SHORTCUT broadcast.
		Robolectric.setupActivity(SplashScreen.class);
		List<Intent> shortcuts = new ArrayList<Intent>();
		for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
				shortcuts.add(broadcast);
			}
		}
		// The single broadcast must carry the app name and the icon drawable's resource name.
		assertEquals(1, shortcuts.size());
		assertEquals("Zombie Survival", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getResourceName(R.drawable.icon), icon.resourceName);
	}
}
