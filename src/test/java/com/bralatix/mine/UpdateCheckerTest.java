/*
 * Tests UpdateChecker against a local HTTP server on a free loopback port. A newer version should
 * prompt, then download and install. The same version, a file that is not a number, and a closed
 * port should all give no update.
 */
package com.bralatix.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.melrinia.zombie.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	/**
	 * Fixed bytes that the downloaded update.apk must match exactly.
	 */
	private static final byte[] APK = { 'P', 'K', 3, 4, 42 };
	private HttpServer mServer;
	private String mUrl;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back into mUrl.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
		// /2.txt names version 2 and its APK; any other .txt holds its name's first letter
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				// For "/x.txt", substring(1, 2) gives "x", which parseInt rejects; for "/1.txt" it
				// gives "1", a one-line file with no APK URL.
				byte[] body = path.endsWith(".apk") ? APK : path.equals("/2.txt") ? ("2\n" + mUrl + "/zombie.apk\n").getBytes() : path.substring(1, 2).getBytes();
				// The exact body length is sent, so the response has a fixed length.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	@After
	public void stop() {
		mServer.stop(0);
	}

	@Test
	public void newerVersionPromptsThenDownloadsAndInstalls() throws Exception {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		GameActivity.updateChecker = new UpdateChecker(game, GameActivity.currentVersion);
		GameActivity.updateChecker.checkForUpdateByVersionCode(mUrl + "/2.txt");
		assertTrue(GameActivity.updateChecker.isUpdateAvailable());
		// Sending this code is expected to show the update dialog, whose Yes button starts
		// downloadAndInstall.
		GameActivity.updateHandler.sendEmptyMessage(GameActivity.show_update);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.new_version_title), shadowOf(dialog).getTitle());
		assertEquals(game.getString(R.string.new_version_yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs on a background thread, so the test waits for the install intent and
		// then compares the saved file with APK.
		Intent install = Await.started(game);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void sameVersionGarbledFileOrClosedPortGiveNoUpdate() throws Exception {
		// Version 1 is treated as not newer, "x" fails parsing, and nothing listens on port 1;
		// none of these should report an update.
		for (String url : new String[] { mUrl + "/1.txt", mUrl + "/x.txt", "http://127.0.0.1:1/version.txt" }) {
			UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication(), GameActivity.currentVersion);
			checker.checkForUpdateByVersionCode(url);
			assertFalse(url, checker.isUpdateAvailable());
		}
	}
}
