/*
 * A single-line text field for typing into the native engine: when the keyboard's action key
 * fires, it hands the typed text to the engine, clears itself and hides the keyboard.
 */
package com.bralatix.lib;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class IrrlichtEditText extends EditText {
	public IrrlichtEditText(Context pContext) {
		super(pContext);
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public void onEditorAction(int pActionCode) {
		IrrlichtHelper.setEditTextDialogResult(getText().toString());
		// The text is read before this clear, so the engine gets what was typed and the field
		// starts empty next time.
		setText("");
		IrrlichtGLSurfaceView.closeIMEKeyboard();
	}
}
