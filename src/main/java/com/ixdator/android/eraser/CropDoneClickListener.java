/*
 * Starts processing the crop on a click, disabling the crop screen's buttons first so a second tap
 * cannot start another run.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class CropDoneClickListener implements View.OnClickListener {
	final CropActivity activity;

	CropDoneClickListener(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setButtonsEnabled(false);
		CropActivity.startProcessTask(activity);
	}
}
