package com.ixdator.android.eraser;

import android.content.DialogInterface;

/**
 * The answer that keeps the extractor; nothing is changed.
 */
final class ExitExtractorCancelListener implements DialogInterface.OnClickListener {
	final EraserActivity activity;

	ExitExtractorCancelListener(EraserActivity activity) {
		this.activity = activity;
	}

	// The dialog closes itself; the extractor stays as it is.
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
