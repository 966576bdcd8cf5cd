/*
 * Shows the crop screen's help text in an alert dialog themed with AppAlertDialog, with no title.
 * Its OK button has a null listener, so a tap on it just closes the dialog.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.oneclick.imagecut.editor.R;

final class CropHelpClickListener implements View.OnClickListener {
	final CropActivity activity;

	CropHelpClickListener(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
				.setMessage(activity.getResources().getText(R.string.crop_help))
				.setPositiveButton(activity.getResources().getText(R.string.ok), null).show();
	}
}
