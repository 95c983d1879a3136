/*
 * Game entry activity that adds to the GL base activity native-library loading, a remote update
 * check, banner and interstitial ads, and static helpers for market, feedback, license and
 * more-games screens. onCreate records the device id and the static instance references, starts a
 * worker thread for the update check, and adds the ads to the root FrameLayout built by the
 * superclass. The static methods depend on onCreate having run: they either post codes to static
 * Handlers (updateHandler, adHandler, licenseInfoHandler) or use _instance directly. Ad visibility
 * is switched by sending an AD_TYPE code to adHandler. The interstitial is reloaded when it is
 * dismissed or found not ready.
 */
package com.bralatix.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.bralatix.lib.IrrlichtActivity;
import com.bralatix.lib.IrrlichtHelper;
import com.bralatix.util.NetUtil;
import com.melrinia.zombie.R;

import java.io.File;

@SuppressLint("NewApi")
public class GameActivity extends IrrlichtActivity implements AdListener{

	static
	{					
		// Runs when the class is first initialised, so the native library is loaded before any
		// instance exists.
		System.loadLibrary("Mine");		
	}
	
	@SuppressWarnings("deprecation")
	boolean needUpdate(){
		updateChecker = new UpdateChecker(this, currentVersion);
		updateChecker.checkForUpdateByVersionCode(checkUrl);
		if (updateChecker.isUpdateAvailable()) {
		    updateHandler.sendEmptyMessage( show_update);
		} 
		return false;
	}
	private String _deviceId; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		// Used by updateHandler as the context for the update dialog.
		gameActivity = this;
		
		Thread thread = new Thread()
		{
			@Override
			public void run() {
				// Gives the worker thread a Looper before the update check runs off the UI thread.
				Looper.prepare();
				needUpdate();
			}
		};
		thread.start();
		try{
			// Must come after super.onCreate, because initAds adds views to m_framelayout, which
			// the superclass builds in init(). A failure is printed and the activity carries on
			// without ads.
			initAds();
		}catch(Exception e){
			e.printStackTrace();
		}
		_instance = this;
		AppRater.app_launched(this);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Fills a Point using Display.getSize. If that throws an Exception, it falls back to the older
	 * getWidth and getHeight.
	 */
	private static Point getDisplaySize(final Display display) {
		Point point = new Point();
	    try {
	        display.getSize(point);
	    } catch (Exception ignore) {
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}
	
	/**
	 * Remote version file that UpdateChecker compares with currentVersion.
	 */
	static final String checkUrl ="http://www.studio-one.example/app/zombie/google/version.txt"; 
	static final int currentVersion = 1;
	final static int show_update = 0;
	private static GameActivity _instance;
	public static String AD_ID = "YOUR_ADMOB_PUBLISHER_ID";
	static GameActivity gameActivity = null;
	static UpdateChecker updateChecker  = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initialises this class.
	 * The Yes button starts downloadAndInstall and No only dismisses; any exception while building
	 * the dialog is swallowed.
	 */
	static Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
			if(msg.what == show_update){
				AlertDialog.Builder ad = new AlertDialog.Builder(gameActivity);
				ad.setTitle(R.string.new_version_title).setMessage(R.string.new_version_msg).setPositiveButton(R.string.new_version_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try
								{
									// Errors from the download are ignored, so the dialog is still
									// dismissed afterwards.
									updateChecker.downloadAndInstall();
								}
								catch (Exception ex){
								}
								dialog.dismiss();
							}
						}
						).setNegativeButton(R.string.new_version_no,
								new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								 dialog.dismiss();
							}
						}
						).show();
			}
			}catch(Exception e){
				
			}
		}
	};	
	private static AdView adView ;
	private static AdView rightBottomView;
	private static InterstitialAd interstitial;
	 /**
	  * Message codes for adHandler: 0 hides both banners, 1 shows the main banner, 2 shows the
	  * interstitial, 3 shows the in-game banner.
	  */
	 static  int AD_TYPE_NULL = 0;
	 static int AD_TYPE_BAR = 1;
	 static int AD_TYPE_FULL = 2;
	 static int AD_TYPE_INGAME = 3;
	
	private void initAds() {
		Log.i(TAG, "init ads");
		interstitial = new InterstitialAd(this, AD_ID);
		interstitial.loadAd(new AdRequest());
		// This activity is the interstitial's only listener, so its onReceiveAd fires once the
		// interstitial loads and asks adHandler to show it.
		interstitial.setAdListener(this);
		
		adView = new AdView(this, AdSize.BANNER, AD_ID);		
		m_framelayout.addView(adView);
		adView.loadAd(new AdRequest());
		adView.setGravity(Gravity.RIGHT|Gravity.BOTTOM);		
		
		rightBottomView= new AdView(this, AdSize.BANNER, AD_ID);	
		m_framelayout.addView(rightBottomView);
		rightBottomView.loadAd(new AdRequest());
		rightBottomView.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		// Both banners sit at the same corner, so the second starts invisible and adHandler makes
		// only one visible at a time.
		rightBottomView.setVisibility(View.INVISIBLE);
	}
	// ===========================================================
		// Methods
		// ===========================================================
		
	public static  void showAd(int type){
		// Only enqueues the code; the switch happens later in adHandler on its Looper thread.
		adHandler.sendEmptyMessage(type);
		Log.e(TAG, "showAd"+type);
	}
	
	public static void buyFullVersion(){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id=com.melrinia.zombie"));
		// Does nothing if no GameActivity has been created yet.
		if(_instance != null){
			_instance.startActivity(i);
		}
	}

	public static void rateApp(){
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.melrinia.zombie"));
		_instance.startActivity(intent);
	}
	public static String getIpAdreesV4(){
		return  NetUtil.getIPAddress(true);
	} 
	
	public static void openMoreGame() {
		try {
			Intent intent = new Intent(_instance, MoreApp.class);
			_instance.startActivity(intent);
		} catch (Exception e) {
			System.out.println("error");
			e.printStackTrace();
		}
	}
	public static void licenseInfo(){
		System.out.println("licenseInfo");
		// The license dialog is built in licenseInfoHandler, which ignores the message code.
		licenseInfoHandler.sendEmptyMessage(0);
	}
	static Handler licenseInfoHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try
			{
				// Reads the license file from the copied data tree: the same external directory
				// plus "/data" that SplashScreen fills from the assets.
				String filePath = Environment.getExternalStorageDirectory() + File.separator + IrrlichtHelper.sTheResDir + "/data/license.txt";
				SpannableString s = new SpannableString(LicenseInfo.getInfo(filePath));
				Linkify.addLinks(s, Linkify.WEB_URLS);
				final AlertDialog d = new AlertDialog.Builder(_instance) .setCancelable(true) .setMessage(s) .setTitle("License Info").create();
				d.show();
				// Make the textview clickable. Must be called after show()
				((TextView)d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance() );
				Display display = _instance.getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// After showing, the dialog window is stretched to the full display size.
				d.getWindow().setLayout(size.x, size.y);
			}catch(Exception e){
				
			}
		}
		};
		public static void sendFeedback(){
			Intent i = new Intent(Intent.ACTION_SEND);
		    i.setType("message/rfc822");
		    i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@studio-one.example"});
		    i.putExtra(Intent.EXTRA_SUBJECT, "Zombie Survival Feedback");
		    // The body carries the ANDROID_ID read in onCreate.
		    i.putExtra(Intent.EXTRA_TEXT   , "\n\nLet us know how to make this app greate :) \nMy DeviceId:"+_instance._deviceId);
		    try {
		        // The chooser lists the apps that handle message/rfc822. If none can start, the
		        // toast is shown instead.
		        _instance.startActivity(Intent.createChooser(i, "Send feedback..."));
		    } catch (ActivityNotFoundException ex) {
		        Toast.makeText(_instance, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		    }
		}
		static String TAG = "game_activity";
		static Handler adHandler =new Handler(){
			// Count how many times each banner has been shown, and every third showing reloads it:
			// adTime values 1 and 2 keep the current ad, and 3 calls loadAd.
			long adTime = 0, adTime2 = 0;
			public void handleMessage(android.os.Message msg) {
				try{
				// If the interstitial is ready, it is marked as shown and displayed. Otherwise a
				// reload is requested, and the next onReceiveAd posts this code again while the
				// flag is still false.
				if(msg.what == AD_TYPE_FULL && interstitial != null){
					if(interstitial.isReady()){
						hasShowFullAdOnLogin = true;
						interstitial.show();	
					}else{
						newInterstitialAd();
					}
				}else if(msg.what == AD_TYPE_BAR && adView.isReady() ){
					adView.setVisibility(View.VISIBLE);
					rightBottomView.setVisibility(View.INVISIBLE);
					adTime++;
					if(adTime%3 == 0)
						adView.loadAd(new AdRequest());
				}else if(msg.what == AD_TYPE_INGAME && rightBottomView.isReady()){
					adView.setVisibility(View.INVISIBLE);
					rightBottomView.setVisibility(View.VISIBLE);
					adTime2++;
					if(adTime2%3 == 0)
						rightBottomView.loadAd(new AdRequest());
				}else if(msg.what == AD_TYPE_NULL){
					adView.setVisibility(View.INVISIBLE);
					rightBottomView.setVisibility(View.INVISIBLE);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		/**
		 * Once true, onReceiveAd stops showing the interstitial automatically, so it is auto-shown
		 * at most once while the class stays loaded.
		 */
		static boolean hasShowFullAdOnLogin = false;
	@Override
	public void onDismissScreen(Ad ad) {	
		Log.e(TAG, "onDismissScreen");
		// Starts loading the next interstitial as soon as the current one is closed.
		newInterstitialAd();
	}
	
	private static void newInterstitialAd(){
		try{
			// A ready ad is not reloaded, so an ad that can still be shown is not replaced.
			if( interstitial != null && !interstitial.isReady()){
					interstitial.loadAd(new AdRequest());	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			Log.e(TAG, "onFailedToReceiveAd");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.e(TAG, "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.e(TAG, "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.e(TAG, "onReceiveAd");
		// Asks adHandler to show the interstitial only until it has been shown once.
		if(hasShowFullAdOnLogin == false)
			adHandler.sendEmptyMessage(AD_TYPE_FULL);
	}
	@Override
    public void onDestroy() {
		super.onDestroy();
		// Only the two banners are destroyed here, and any exception from that is ignored.
		try{
			if(adView != null){
				adView.destroy();
			}
			if(rightBottomView != null){
				rightBottomView.destroy();
			}
		}catch(Exception e){
			
		}
			
	}
}
