/*
 * Launch screen that, when the stored data version differs from dataVersion, copies the bundled
 * "data" asset tree to external storage, then starts GameActivity and finishes. The copy runs on a
 * worker thread that walks the asset folders recursively, counts copied files and posts a progress
 * message every 20 files to sHandler, which updates the progress bar. The new version is saved
 * only after a complete copy, so later launches go straight to GameActivity. A banner ad is shown
 * while copying, and a home-screen shortcut is requested only once, tracked by a preference flag.
 */
package com.bralatix.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.bralatix.lib.IrrlichtHelper;
import com.melrinia.zombie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("HandlerLeak")
public class SplashScreen extends Activity {

	static final String dataVersion = "1.8";
	static final String TAG = "SplanScreen";
	static ProgressBar sBar = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageview);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				);
		sBar	= findViewById(R.id.progress_horizontal);
		
		sContext = this;
		sExternalResFile = Environment.getExternalStorageDirectory() + File.separator + IrrlichtHelper.sTheResDir ;
		
		sAssetManager = sContext.getAssets();
		// The static counter would otherwise keep its value from an earlier launch in the same
		// process.
		sNumOfCopyFiles = 0;
		// Created on the UI thread, so both MSG_GO and the progress messages posted by the worker
		// thread are handled there.
		sHandler = new Handler(){
			public void handleMessage(Message msg) {
				if(MSG_GO == msg.what){
					Intent i = new Intent();
					i.setClass(SplashScreen.this, GameActivity.class);
					startActivity(i);
					finish();
				}else{
					// Percent of the expected file count; for example, 315 of 630 copied gives 50.
					sBar.setProgress(( int)(sNumOfCopyFiles*100.0/sNumOfFiles));
				}
			}
		};
		boolean needCopy = needCopyRes();
		if(needCopy){
			showAd();
			Thread checkRes = new Thread() {
				public void run() {
					try{
						copyFileOrDir("data");
						// If any file fails, the exception skips this save, so the copy is retried
						// on the next launch.
						saveCopySetting();
					}catch(Exception e){
						e.printStackTrace();
					}
					Looper.prepare();
					// MSG_GO is sent whether or not the copy succeeded.
					sHandler.sendEmptyMessage( MSG_GO);
				}
			};
			checkRes.start();
		}else{
			sHandler.sendEmptyMessage( MSG_GO);
		}
		try{
			addShortcutIfNeeded();
		}catch(Exception ea){
			
		}
	}
	private void addShortcutIfNeeded(){
		SharedPreferences prefs = getSharedPreferences("shortcut", MODE_PRIVATE);
        boolean hasAdd = prefs.getBoolean("hasAdd", false);
        // The shortcut broadcast is sent only once, guarded by the "hasAdd" flag.
        if(hasAdd){
        	return;
        }
        Intent shortcutIntent = new Intent(getApplicationContext(), SplashScreen.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
                 
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getApplicationName(this));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon)); // 獲取快捷鍵的圖示   
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
        
        // The flag is set right after sending, whether or not a launcher acts on the broadcast.
        getSharedPreferences("shortcut", MODE_PRIVATE).edit().putBoolean("hasAdd", true).commit();
	}
	public static String getApplicationName(Context context) {
		 return context.getString(R.string.app_name);
		}
	private static  AdView rightBottomView = null;
	private void showAd(){
		 // Added only when a copy is needed, and aligned to the bottom-right of the layout.
		 rightBottomView= new AdView(this, AdSize.BANNER, GameActivity.AD_ID);	
		  
		 RelativeLayout layout = findViewById(R.id.mailLayout);
		
		 layout.addView(rightBottomView);
		 rightBottomView.loadAd(new AdRequest());
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 rightBottomView.setLayoutParams(params);
		
	}
	static Context sContext = null;
	@Override
    public void onDestroy() {
      super.onDestroy();
      try{
    	  if(rightBottomView != null){
    			rightBottomView.destroy();
    	  }
      }catch(Exception e){
    	  
      }
	}
	private boolean needCopyRes(){
		SharedPreferences settings = sContext.getSharedPreferences("mine", Context.MODE_PRIVATE);
	    String oldVersion = settings.getString("version", "");
	    Log.d(TAG, "old version"+oldVersion);
		// A missing key yields the default, which differs from dataVersion, so the first run
		// copies. Changing dataVersion forces a fresh copy on every install that still has the old
		// value.
		return !dataVersion.equals(oldVersion);
	}
	private void saveCopySetting(){
		SharedPreferences settings = sContext.getSharedPreferences("mine", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("version", dataVersion);
		// apply() writes in the background, so the value is visible in memory at once but may
		// reach disk later.
		editor.apply();
	}
	
	static String sExternalResFile =null; 
	static AssetManager sAssetManager = null;
	/**
	 * Expected file count used as the progress divisor; it is not computed from the assets.
	 */
	static int sNumOfFiles  = 630;
	static int sNumOfCopyFiles = 0;
	
	private static void copyFileOrDir(String path) {
		try {
			String assets[] = sAssetManager.list(path);
			// An entry with no children is copied as a file. Otherwise a matching directory is
			// created and each child is visited with a joined path, for example "data" then
			// "data/x".
			if (assets.length == 0) {
				copyFile(path);
			} else {
				String fullPath = sExternalResFile + "/" + path;
				File dir = new File(fullPath);
				if (!dir.exists())
					dir.mkdirs();
				for (int i = 0; i < assets.length; ++i) {
					String p;
					// An empty root path gets no separator, so child paths never start with "/".
					if (path.equals(""))
						p = "";
					else
						p = path + "/";
					copyFileOrDir(p + assets[i]);
				}
			}
		} catch (IOException ex) {
			// An IOException from listing skips only that subtree. A RuntimeException from
			// copyFile is not caught here and aborts the whole walk.
			Log.e("tag", "I/O Exception", ex);
		}
	}

	private static void copyFile(String filename) {
		String newFileName = null;
		sNumOfCopyFiles++;
		// Every 20th file posts a UI update, so the bar moves in steps instead of once per file.
		if(sNumOfCopyFiles%20 == 0){
			sHandler.sendEmptyMessage( MSG_UI);
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = sAssetManager.open(filename);

			newFileName = sExternalResFile + "/" + filename;
			// Opened with append false, so an existing file from an older copy is overwritten.
			out = new FileOutputStream(newFileName, false);

			// Transfer bytes from in to out
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.flush();
			out.close();

		} catch (Exception e) {
			Log.e("tag", "Exception in copyFile() of " + newFileName);
			Log.e("tag", "Exception in copyFile() " + e.toString());
			// Rethrown so the caller stops the copy and the version is not saved.
			throw new RuntimeException(e);
		} finally {
			// Streams are closed again here for the failure path; errors from a second close are
			// ignored.
			try { if (in != null) in.close(); } catch (IOException e) { }
			try { if (out != null) out.close(); } catch (IOException e) { }
		}

	}
	/**
	 * Message codes for sHandler: MSG_GO starts GameActivity, and MSG_UI refreshes the progress
	 * bar.
	 */
	static  int MSG_GO = 0;
	static  int MSG_UI = 1;
	static Handler sHandler = null;
}
