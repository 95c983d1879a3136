/*
 * Robolectric tests of GameActivity's outward behaviour: the rating prompt's limits, ad switching,
 * market and feedback intents, the more-games screen, license info and the reported IPv4 address.
 * Many actions are posted to the main looper, so tests call idle before asserting. Each
 * setupActivity call counts as one launch for the rating prompt.
 */
package com.bralatix.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrinia.zombie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratePromptComesAfterFiveLaunchesAndTwoDaysUntilNoThanks() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Ten launches but only one day, so this launch gets no prompt.
		prefs.edit().putLong("launch_count", 9).putLong("date_firstlaunch", System.currentTimeMillis() - DAY).commit();
		Robolectric.setupActivity(GameActivity.class);
		// This overwrites the count: the next launch makes 4 of 5 after 3 days, so still no
		// prompt.
		prefs.edit().putLong("launch_count", 3).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).commit();
		Robolectric.setupActivity(GameActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Launch 5 after 3 days meets both limits, so the prompt shows.
		Robolectric.setupActivity(GameActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Zombie Survival"));
		// No thanks stores dontshowagain, so the launch after the reset shows nothing even though
		// both limits are still met.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowAlertDialog.reset();
		// ShadowAlertDialog.reset clears the earlier dialog, so null here means no new prompt.
		Robolectric.setupActivity(GameActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void adsFollowTheirType() {
		// Cleared so that opening the game shows one full-screen ad, counted through the
		// "onPresentScreen" log line.
		GameActivity.hasShowFullAdOnLogin = false;
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		idle();
		assertEquals(1, count("onPresentScreen"));
		GameActivity.showAd(GameActivity.AD_TYPE_FULL);
		// Two more full-ad requests are expected to present only one more screen, for a total of
		// 2.
		GameActivity.showAd(GameActivity.AD_TYPE_FULL);
		idle();
		assertEquals(2, count("onPresentScreen"));
		View bar = game.m_framelayout.getChildAt(2), inGame = game.m_framelayout.getChildAt(3);
		GameActivity.showAd(GameActivity.AD_TYPE_INGAME);
		idle();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, inGame.getVisibility());
		GameActivity.showAd(GameActivity.AD_TYPE_BAR);
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, inGame.getVisibility());
		GameActivity.showAd(GameActivity.AD_TYPE_NULL);
		idle();
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	/**
	 * Counts log lines under GameActivity.TAG whose message equals the given text exactly.
	 */
	private static int count(String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
			count += item.msg.equals(message) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void buyingOpensMarketPage() {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		GameActivity.buyFullVersion();
		assertMarketPage(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void ratingOpensMarketPage() {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		GameActivity.rateApp();
		assertMarketPage(shadowOf(game).getNextStartedActivity());
	}

	private static void assertMarketPage(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Both the buy and rate actions are expected to open the market details page for the app's
		// package.
		assertEquals(Uri.parse("market://details?id=com.melrinia.zombie"), intent.getData());
	}

	@Test
	public void ipAddressIsThisMachinesIPv4() throws Exception {
		// getByName on an address literal parses it without a lookup.
		InetAddress address = InetAddress.getByName(GameActivity.getIpAdreesV4());
		assertTrue(address instanceof Inet4Address && !address.isLoopbackAddress());
		// The address must belong to one of this machine's interfaces, so the test depends on the
		// host having a non-loopback IPv4 address.
		assertTrue(NetworkInterface.getByInetAddress(address) != null);
	}

	@Test
	public void moreGamesPageLoadsAndCloses() {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		GameActivity.openMoreGame();
		// The intent that openMoreGame started is used to build MoreApp, as the system would.
		MoreApp more = Robolectric.buildActivity(MoreApp.class, shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals("http://www.studio-one.example/app/pub/index.html", shadowOf((WebView) more.findViewById(R.id.wv1)).getLastLoadedUrl());
		ImageButton close = (ImageButton) more.findViewById(R.id.more_app_close);
		// Touch down should swap in the pressed image and touch up should restore the normal one;
		// the up also closes the screen.
		close.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(R.drawable.more_app_close_down, shadowOf(close.getBackground()).getCreatedFromResId());
		close.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(R.drawable.more_app_close, shadowOf(close.getBackground()).getCreatedFromResId());
		// The finish is checked after idling, because it may be posted.
		idle();
		assertTrue(more.isFinishing());
	}

	@Test
	public void licenseInfoShowsCopiedLicenseWithLinks() throws Exception {
		// SplashScreen runs first so the data, including the license file, is copied before
		// GameActivity is built from the intent it starts.
		Intent game = Await.started(Robolectric.setupActivity(SplashScreen.class));
		Robolectric.buildActivity(GameActivity.class, game).setup();
		GameActivity.licenseInfo();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("License Info", shadowOf(dialog).getTitle());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains("Irrlicht"));
		assertTrue(message.getUrls().length > 0);
	}

	@Test
	public void feedbackMailCarriesDeviceId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		GameActivity.sendFeedback();
		// The started intent wraps the mail intent in EXTRA_INTENT, the shape a chooser intent
		// has.
		Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@studio-one.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Zombie Survival Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("device-42"));
	}
}
