// Stand-in for the ad service's full-screen ad: loadAd answers later on the main thread; show tells the
// listener that its screen was presented, then dismissed, and the ad is used up.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private AdListener mListener;
	private boolean mReady;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
				if (mListener != null) {
					mListener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public boolean isReady() {
		return mReady;
	}

	public void show() {
		mReady = false;
		mListener.onPresentScreen(this);
		// Dismissed at once here; the real ad stays until the user closes it.
		mListener.onDismissScreen(this);
	}
}
