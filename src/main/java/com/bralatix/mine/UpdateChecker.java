/*
 * Checks a remote text file for a newer version code and can download and open the APK it names.
 * The version file's first line is an integer version and its second line the APK's URL.
 * checkForUpdateByVersionCode does blocking network I/O on the calling thread. downloadAndInstall
 * uses the URL from the last successful check.
 */
package com.bralatix.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.melrinia.zombie.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

public class UpdateChecker {
	static final String TAG = "UpdateChecker";
	private final Context mContext;
	private final int mCurrentVersion;
	/**
	 * Stays 0 until a check succeeds, so isUpdateAvailable is false before any check or after a
	 * failed one for any positive current version.
	 */
	private int mLatestVersion;
	private String mApkUrl;

	public UpdateChecker(Context context, int currentVersion) {
		mContext = context;
		mCurrentVersion = currentVersion;
	}

	public void checkForUpdateByVersionCode(String url) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
			try {
				// An empty body makes readLine return null, and a non-number makes parseInt throw;
				// the catch below handles both and logs them.
				mLatestVersion = Integer.parseInt(in.readLine().trim());
				// May be null if the file has only one line.
				mApkUrl = in.readLine();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "no update information at " + url, e);
		}
	}

	public boolean isUpdateAvailable() {
		// Only a strictly greater version counts: a file saying 1 against current version 1 gives
		// false.
		return mLatestVersion > mCurrentVersion;
	}

	public void downloadAndInstall() {
		Toast.makeText(mContext, R.string.new_version_downloading, Toast.LENGTH_LONG).show();
		// The download runs off the main thread because Android forbids network I/O there; the
		// toast above is shown on the caller's thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// Each download writes update.apk at the external storage root, replacing any
					// earlier one, and the view intent then asks the installer to open that file.
					File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
					InputStream in = new URL(mApkUrl).openStream();
					try {
						OutputStream out = new FileOutputStream(apk);
						try {
							byte[] buf = new byte[8192];
							int len;
							while ((len = in.read(buf)) != -1) {
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					mContext.startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG, "download of " + mApkUrl + " failed", e);
				}
			}
		}.start();
	}
}
