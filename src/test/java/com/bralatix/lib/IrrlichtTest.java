/*
 * Robolectric tests for the text path between the engine and the UI: the screen's view order,
 * engine dialogs, and text coming back from dialogs and the keyboard. The Engine shadow replaces
 * IrrlichtHelper's nativeSetEditTextDialogResult and records each string into a queue. Results are
 * posted to the GL thread, so the tests poll that queue with a timeout rather than reading it
 * straight away.
 */
package com.bralatix.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bralatix.mine.GameActivity;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrrlichtTest.Engine.class)
public class IrrlichtTest {
	/** The engine's text entry point, recording what the GL thread hands it. */
	@Implements(IrrlichtHelper.class)
	public static class Engine {
		/**
		 * A blocking queue because the shadow is called on the GL thread while the test waits on
		 * its own thread.
		 */
		static final BlockingQueue<String> sTexts = new LinkedBlockingQueue<String>();

		@Implementation
		protected static void nativeSetEditTextDialogResult(String text) {
			sTexts.add(text);
		}
	}

	private GameActivity mGame;

	@Before
	public void setUp() {
		mGame = Robolectric.setupActivity(GameActivity.class);
		// Static and shared across tests, so it is emptied before each test.
		Engine.sTexts.clear();
	}

	@Test
	public void gameScreenHoldsEditTextGlViewAndBanners() {
		assertTrue(mGame.m_framelayout.getChildAt(0) instanceof IrrlichtEditText);
		// GLSurfaceView has no public getter for its renderer, so the private mRenderer field is
		// read by reflection.
		assertTrue(ReflectionHelpers.getField(mGame.m_framelayout.getChildAt(1), "mRenderer") instanceof IrrlichtRenderer);
		assertTrue(mGame.m_framelayout.getChildAt(2) instanceof AdView);
		assertTrue(mGame.m_framelayout.getChildAt(3) instanceof AdView);
	}

	@Test
	public void engineMessageShowsDialog() {
		IrrlichtHelper.showDialog("Night falls", "Find shelter");
		AlertDialog dialog = latestDialog();
		assertEquals("Night falls", shadowOf(dialog).getTitle());
		assertEquals("Find shelter", shadowOf(dialog).getMessage());
	}

	@Test
	public void textDialogHandsTextOnOkOnly() throws Exception {
		// With maxLength 5 the LengthFilter cuts "Survivor" to "Survi", which the OK click below
		// must send.
		IrrlichtHelper.showEditTextDialog("Name", "Bob", InputType.TYPE_CLASS_TEXT, 0, EditorInfo.IME_ACTION_DONE, 5);
		AlertDialog dialog = latestDialog();
		EditText edit = (EditText) shadowOf(dialog).getView();
		assertEquals("Bob", edit.getText().toString());
		edit.setText("Survivor");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs main-looper work, such as the dialog click and dismissal, before waiting for the GL
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Survi", Engine.sTexts.poll(5, TimeUnit.SECONDS));

		IrrlichtHelper.showEditTextDialog("Name", "Bob", InputType.TYPE_CLASS_TEXT, 0, EditorInfo.IME_ACTION_DONE, 5);
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel has no listener, so nothing should arrive; the shorter wait only bounds the time
		// spent proving absence.
		assertNull(Engine.sTexts.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void keyboardActionSendsText() throws Exception {
		IrrlichtEditText edit = (IrrlichtEditText) mGame.m_framelayout.getChildAt(0);
		InputMethodManager keyboard = (InputMethodManager) mGame.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard open is posted, so the idle below must run it before focus and visibility
		// are checked.
		IrrlichtGLSurfaceView.openIMEKeyboard();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.hasFocus());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		edit.setText("run");
		// Called directly, with no keyboard event; the override ignores the action code.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("run", Engine.sTexts.poll(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", edit.getText().toString());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	private static AlertDialog latestDialog() {
		// Idles first so dialogs queued through the handler are shown before the latest one is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
