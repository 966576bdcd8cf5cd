/*
 * Negative button of the stop-editing dialog: it only closes the dialog, so the editor stays open.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StopEditingCancelListener implements DialogInterface.OnClickListener {
	final EraserActivity activity;

	StopEditingCancelListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
