/*
 * Sets the smoothing level to this button's index, updates which button shows as selected,
 * recomputes the feather and redraws the image.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class SmoothButtonClickListener implements View.OnClickListener {
	final FeatherActivity activity;
	final int index;

	SmoothButtonClickListener(FeatherActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		activity.smoothLevel = index;
		activity.updateSmoothSelection();
		activity.applyFeather();
		activity.imageView.invalidate();
	}
}
