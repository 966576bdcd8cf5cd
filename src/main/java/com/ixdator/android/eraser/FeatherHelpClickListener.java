/*
 * Shows the feather screen's help under a Help title in an alert dialog themed with
 * AppAlertDialog. Its OK button has no listener, so a tap on it just closes the dialog.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.oneclick.imagecut.editor.R;

final class FeatherHelpClickListener implements View.OnClickListener {
	final FeatherActivity activity;

	FeatherHelpClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog)).setTitle(R.string.button_help).setMessage(R.string.feather_help_message).setPositiveButton(R.string.ok, null).show();
	}
}
