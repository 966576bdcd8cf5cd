/*
 * Shows the eraser screen's help text in an alert dialog themed with AppAlertDialog, with no
 * title. Its OK button has no listener, so a tap on it only closes the dialog.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.oneclick.imagecut.editor.R;

final class HelpClickListener implements View.OnClickListener {
	final EraserActivity activity;

	HelpClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog)).setMessage(R.string.eraser_help).setPositiveButton(R.string.ok, null).show();
	}
}
