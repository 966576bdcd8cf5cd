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

		// Before FeatherLoadTask ends there is no picture yet; the task applies the chosen level.
		if (activity.resultBitmap != null) {
			activity.applyFeather();
			activity.imageView.invalidate();
		}
	}
}
