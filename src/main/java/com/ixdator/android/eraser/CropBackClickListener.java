/*
 * Leaves the crop screen on a click, through the activity's finishWithAnimation.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class CropBackClickListener implements View.OnClickListener {
	final CropActivity activity;

	CropBackClickListener(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finishWithAnimation();
	}
}
