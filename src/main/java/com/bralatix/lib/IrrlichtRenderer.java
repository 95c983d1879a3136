/*
 * A GLSurfaceView renderer that passes each size change and each frame to the native engine on the
 * GL thread; there is no setup when the surface is created.
 */
package com.bralatix.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class IrrlichtRenderer implements GLSurfaceView.Renderer {
	@Override
	public void onSurfaceCreated(GL10 pGL, EGLConfig pConfig) {
	}

	@Override
	public void onSurfaceChanged(GL10 pGL, int pWidth, int pHeight) {
		// Called on the GL thread after the surface is created and whenever it changes size.
		nativeResize(pWidth, pHeight);
	}

	@Override
	public void onDrawFrame(GL10 pGL) {
		nativeRender();
	}

	private static native void nativeResize(int pWidth, int pHeight);
	private static native void nativeRender();
}
