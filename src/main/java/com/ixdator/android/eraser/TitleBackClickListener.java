/*
 * The title bar's back button asks through the stop-editing dialog instead of finishing the editor
 * directly.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class TitleBackClickListener implements View.OnClickListener {
	final EraserActivity activity;

	TitleBackClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showStopEditingDialog();
	}
}
