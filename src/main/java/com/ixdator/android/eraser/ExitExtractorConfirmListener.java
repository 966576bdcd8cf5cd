/*
 * On confirming the leave-extractor dialog, leaves extractor mode. It then switches to the mode of
 * the tapped view, passing the extractor button that was selected.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;
import android.view.View;

final class ExitExtractorConfirmListener implements DialogInterface.OnClickListener {
	final EraserActivity activity;
	private final View view;

	ExitExtractorConfirmListener(EraserActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitExtractorMode();
		activity.selectEraserMode(view.getId(), activity.selectedExtractorButtonId);
	}
}
