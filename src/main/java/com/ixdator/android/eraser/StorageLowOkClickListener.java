/*
 * When the dialog's button is pressed, re-enables the main screen's buttons, so the screen accepts
 * taps again.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StorageLowOkClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	StorageLowOkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainLoadClickListener.setButtonsEnabled(activity, true);
	}
}
