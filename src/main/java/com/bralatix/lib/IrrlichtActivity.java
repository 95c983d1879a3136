/*
 * Base activity that builds a full-screen FrameLayout with an IrrlichtEditText under an
 * IrrlichtGLSurfaceView, gives that view an IrrlichtRenderer and the edit text, and registers
 * itself with IrrlichtHelper as its listener. Lifecycle and window-focus changes go to both
 * IrrlichtHelper and the surface view, so they pause and resume together. Dialog requests from the
 * listener interface are packed into Messages for an IrrlichtHandler. runOnGLThread hands work to
 * the surface view's queue. The most recently created instance is kept in a static Context for
 * code that has no activity reference.
 */
package com.bralatix.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IrrlichtActivity extends Activity implements IrrlichtHelper.IrrlichtHelperListener{
	private static final String TAG = IrrlichtActivity.class.getSimpleName();
	private IrrlichtGLSurfaceView mGLSurfaceView;	
	private IrrlichtHandler mHandler; 
	/**
	 * Set in onCreate; null until the first instance has been created.
	 */
	private static Context sContext = null;
	
	public static Context getContext(){
		return sContext;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mHandler = new IrrlichtHandler(this);	
		IrrlichtHelper.init(this, this);
		// init() must run in onCreate because onResume and onWindowFocusChanged dereference
		// mGLSurfaceView, which init assigns.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IrrlichtHelper.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		IrrlichtHelper.onPause();
		mGLSurfaceView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override  
	public void onWindowFocusChanged(boolean hasWindowFocus) {  
	        super.onWindowFocusChanged(hasWindowFocus);  
	  
	        // Focus changes repeat the calls made by onResume and onPause, so the helper and view
	        // can receive a resume twice in a row, for example onResume followed by focus gain.
	        if (hasWindowFocus) {
	        	IrrlichtHelper.onResume();
	  			mGLSurfaceView.onResume();
	        } else {
	        	IrrlichtHelper.onPause();
	  			mGLSurfaceView.onPause();
	        }
	  
	}
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================	
	@Override
	public void showDialog(String pTitle, String pMessage) {
		 Message msg = new Message();
		   // Code 1 marks a plain dialog; showEditTextDialog uses 2 for the edit box, so the
		   // handler can tell the two payload types apart.
		   msg.what = 1;
		   msg.obj = new IrrlichtHandler.DialogMessage(pTitle, pMessage);
		   mHandler.sendMessage(msg);		
	}

	@Override
	public void showEditTextDialog(String pTitle, String pContent, int pInputMode,	int pInputFlag, int pReturnType, int pMaxLength) {
		  Message msg = new Message();
		  msg.what = 2;
		  msg.obj = new IrrlichtHandler.EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
		  mHandler.sendMessage(msg);
		
	}

	@Override
	public void runOnGLThread(Runnable pRunnable) {
			 // Queues the runnable on the surface view instead of running it on the calling
			 // thread.
			 mGLSurfaceView.queueEvent(pRunnable);
	}
	// ===========================================================
	// Methods
	// ===========================================================
	public   FrameLayout  m_framelayout=null;
	
	@SuppressLint("NewApi")
	public void init() {
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_framelayout = new FrameLayout(this);
		m_framelayout.setLayoutParams(framelayout_params);

		ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		IrrlichtEditText edittext = new IrrlichtEditText(this);
		edittext.setLayoutParams(edittext_layout_params);

		m_framelayout.addView(edittext);

		mGLSurfaceView = onCreateView();
		// FrameLayout stacks its children in the order they are added, so the GL view added second
		// is drawn over the edit text.
		m_framelayout.addView(mGLSurfaceView);
		
		if(isAndroidEmulator()){
			// On emulator images, request 8 bits each for red, green, blue and alpha, a 16-bit
			// depth buffer and no stencil.
			mGLSurfaceView.setEGLConfigChooser(8 , 8, 8, 8, 16, 0);
		}
		mGLSurfaceView.setIrrlichtRenderer(new IrrlichtRenderer());
		mGLSurfaceView.setEditText(edittext);
		setContentView(m_framelayout);
	}


	/**
	 * Factory hook that subclasses can override to supply a different surface view; init() uses
	 * whatever this returns.
	 */
	public IrrlichtGLSurfaceView onCreateView() {
		return new IrrlichtGLSurfaceView(this);
	}
	private final static boolean isAndroidEmulator() {
	      String model = Build.MODEL;
	      Log.d(TAG, "model=" + model);
	      String product = Build.PRODUCT;
	      Log.d(TAG, "product=" + product);
	      boolean isEmulator = false;
	      if (product != null) {
	         // Matches a product of exactly "sdk", or one containing "_sdk" or "sdk_". For
	         // example, "sdk_x86" matches through "sdk_", while a product name with no "sdk" in it
	         // gives false.
	         isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");
	      }
	      Log.d(TAG, "isEmulator=" + isEmulator);
	      return isEmulator;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the result and then defers to the default handling.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
