/*
 * Connects Android input to the native engine. Touches are read on the UI thread and replayed on
 * the GL thread through queueEvent. Static methods let callers on any thread show or hide the soft
 * keyboard for the IrrlichtEditText attached with setEditText. Both keyboard methods need a view
 * to have been built and setEditText to have been called first.
 */
package com.bralatix.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public class IrrlichtGLSurfaceView extends GLSurfaceView {
	/**
	 * Set by each constructor, so the most recently built view is the one the static keyboard
	 * methods act on.
	 */
	private static IrrlichtGLSurfaceView sInstance;
	private IrrlichtEditText mEditText;

	public IrrlichtGLSurfaceView(Context pContext) {
		super(pContext);
		sInstance = this;
	}

	public void setIrrlichtRenderer(IrrlichtRenderer pRenderer) {
		setRenderer(pRenderer);
	}

	public void setEditText(IrrlichtEditText pEditText) {
		mEditText = pEditText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		// All values are copied out now because the MotionEvent may be reused once dispatch
		// returns. Only one pointer is sent per event: the one at the action index, which is 0 for
		// moves.
		final int index = pEvent.getActionIndex();
		final int id = pEvent.getPointerId(index);
		final int action = pEvent.getActionMasked();
		final float x = pEvent.getX(index);
		final float y = pEvent.getY(index);
		// Runs the native call on the GL thread, in order with rendering.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeTouch(id, action, x, y);
			}
		});
		// Returning true claims the whole gesture, so the later move and up events also arrive
		// here.
		return true;
	}

	public static void openIMEKeyboard() {
		// Posted to the UI thread because focus and the input method manager must be used there,
		// while callers may be on the GL thread.
		sInstance.post(new Runnable() {
			@Override
			public void run() {
				sInstance.mEditText.requestFocus();
				sInstance.getInputMethodManager().showSoftInput(sInstance.mEditText, 0);
			}
		});
	}

	public static void closeIMEKeyboard() {
		sInstance.post(new Runnable() {
			@Override
			public void run() {
				sInstance.getInputMethodManager().hideSoftInputFromWindow(sInstance.mEditText.getWindowToken(), 0);
			}
		});
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private static native void nativeTouch(int pPointerId, int pAction, float pX, float pY);
}
