/*
 * Shows an alert with the trouble title and message and one OK button whose null listener only
 * lets the dialog close.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.oneclick.imagecut.editor.R;

final class MainTroubleClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainTroubleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The ContextThemeWrapper applies the AppAlertDialog style to the dialog built from it.
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
				.setTitle(R.string.button_trouble)
				.setMessage(R.string.main_trouble_message).setPositiveButton(R.string.ok, null).show();
	}
}
