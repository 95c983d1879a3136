/*
 * Static bridge between the native engine and the app's UI. init must run first, since every other
 * method uses the listener it stores. Lifecycle events and text results are wrapped in Runnables
 * and run on the GL thread through the listener, so native code is only called from there. Dialog
 * requests go to the listener unchanged, and it decides which thread shows them.
 */
package com.bralatix.lib;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class IrrlichtHelper {
	public static final String sTheResDir = "zombie";
	private static IrrlichtHelperListener sListener;

	public static void init(Context pContext, IrrlichtHelperListener pListener) {
		sListener = pListener;
		// The engine's resource directory is the "zombie" folder at the root of external storage.
		nativeSetResDir(Environment.getExternalStorageDirectory() + File.separator + sTheResDir);
	}

	public static void onResume() {
		// The native call is deferred to the GL thread rather than made on the caller's thread.
		sListener.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnResume();
			}
		});
	}

	public static void onPause() {
		sListener.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPause();
			}
		});
	}

	public static void showDialog(String pTitle, String pMessage) {
		sListener.showDialog(pTitle, pMessage);
	}

	public static void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
		sListener.showEditTextDialog(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
	}

	/**
	 * The result must be final because the Runnable reads it later on the GL thread. Both the edit
	 * box's OK button and the IrrlichtEditText action key end here.
	 */
	public static void setEditTextDialogResult(final String pResult) {
		sListener.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeSetEditTextDialogResult(pResult);
			}
		});
	}

	private static native void nativeSetResDir(String pResDir);
	private static native void nativeOnResume();
	private static native void nativeOnPause();
	private static native void nativeSetEditTextDialogResult(String pResult);

	public interface IrrlichtHelperListener {
		void showDialog(String pTitle, String pMessage);
		void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);
		void runOnGLThread(Runnable pRunnable);
	}
}
