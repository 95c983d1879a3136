/* Stand-in for the game engine, libMine.so: each entry point prints to stderr what it was handed. */
#include <jni.h>
#include <stdio.h>

static void printString(JNIEnv *env, const char *what, jstring value) {
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	fprintf(stderr, "engine: %s %s\n", what, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtHelper_nativeSetResDir(JNIEnv *env, jclass cls, jstring dir) {
	printString(env, "data folder", dir);
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtHelper_nativeOnResume(JNIEnv *env, jclass cls) {
	fprintf(stderr, "engine: resume\n");
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtHelper_nativeOnPause(JNIEnv *env, jclass cls) {
	fprintf(stderr, "engine: pause\n");
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtHelper_nativeSetEditTextDialogResult(JNIEnv *env, jclass cls, jstring text) {
	printString(env, "text", text);
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtGLSurfaceView_nativeTouch(JNIEnv *env, jclass cls, jint id, jint action, jfloat x, jfloat y) {
	fprintf(stderr, "engine: touch pointer %d action %d at %.1f,%.1f\n", id, action, x, y);
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtRenderer_nativeResize(JNIEnv *env, jclass cls, jint width, jint height) {
	fprintf(stderr, "engine: surface %dx%d\n", width, height);
}

JNIEXPORT void JNICALL Java_com_bralatix_lib_IrrlichtRenderer_nativeRender(JNIEnv *env, jclass cls) {
	fprintf(stderr, "engine: frame\n");
}
