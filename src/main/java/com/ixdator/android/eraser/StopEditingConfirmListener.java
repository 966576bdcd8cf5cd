/*
 * Positive button of the stop-editing dialog: it finishes the editor activity, closing the screen.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StopEditingConfirmListener implements DialogInterface.OnClickListener {
	final EraserActivity activity;

	StopEditingConfirmListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
