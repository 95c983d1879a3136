// Stand-in for the ad service's banner: a plain banner-sized coloured view inside the AdView, placed by its
// gravity; it fetches nothing, and an ad is ready once loadAd has answered on the main thread.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private boolean mReady;

	/**
	 * Ignores adUnitId, which the real AdView sends with each request.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		View banner = new View(activity);
		banner.setBackgroundColor(Color.rgb(255, 193, 7));
		addView(banner, (int) (size.mWidth * density), (int) (size.mHeight * density));
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
			}
		});
	}

	public boolean isReady() {
		return mReady;
	}

	public void destroy() {
		mReady = false;
	}
}
