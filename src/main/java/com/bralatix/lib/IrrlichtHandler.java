/*
 * Shows the engine's dialogs on the handler's thread. Message code 1 carries a DialogMessage and
 * shows a plain dialog with an OK button. Code 2 carries an EditBoxMessage and shows a text-entry
 * dialog. Only its OK path sends the text back through IrrlichtHelper, and the engine receives it
 * on the GL thread.
 */
package com.bralatix.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class IrrlichtHandler extends Handler {
	private final IrrlichtActivity mActivity;

	/**
	 * Handler's no-argument constructor binds to the looper of the thread that builds it, so this
	 * must be built on the main thread for the dialogs to work.
	 */
	public IrrlichtHandler(IrrlichtActivity pActivity) {
		mActivity = pActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code is ignored.
		if (msg.what == 1) {
			DialogMessage dialogMessage = (DialogMessage) msg.obj;
			new AlertDialog.Builder(mActivity).setTitle(dialogMessage.title).setMessage(dialogMessage.message)
					.setPositiveButton(android.R.string.ok, null).show();
		} else if (msg.what == 2) {
			showEditBox((EditBoxMessage) msg.obj);
		}
	}

	private void showEditBox(EditBoxMessage pMessage) {
		final EditText edit = new EditText(mActivity);
		// The mode and flag are ORed into one input type, such as TYPE_CLASS_TEXT with a flag of
		// 0.
		edit.setInputType(pMessage.inputMode | pMessage.inputFlag);
		edit.setImeOptions(pMessage.returnType);
		// A maxLength of zero or less means no limit.
		if (pMessage.maxLength > 0) {
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pMessage.maxLength) });
		}
		// The text is set after the filter, so it is cut to the limit too: with maxLength 5,
		// content "Survivor" shows as "Survi".
		edit.setText(pMessage.content);
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(pMessage.title).setView(edit)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IrrlichtHelper.setEditTextDialogResult(edit.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
		// Set after show() because it needs the dialog. The keyboard action clicks OK, which sends
		// the text and dismisses the dialog exactly as a tap would.
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				return true;
			}
		});
	}

	/**
	 * Carries the plain dialog's title and text from the engine to handleMessage in msg.obj.
	 */
	public static class DialogMessage {
		public String title;
		public String message;

		public DialogMessage(String pTitle, String pMessage) {
			title = pTitle;
			message = pMessage;
		}
	}

	public static class EditBoxMessage {
		public String title;
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;

		public EditBoxMessage(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
			title = pTitle;
			content = pContent;
			inputMode = pInputMode;
			inputFlag = pInputFlag;
			returnType = pReturnType;
			maxLength = pMaxLength;
		}
	}
}
