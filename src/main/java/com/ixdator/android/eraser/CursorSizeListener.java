/*
 * Seek bar listener shared by the eraser screen's two modes. With auto selected, progress becomes
 * the auto-fill threshold. Otherwise it becomes the eraser width, and releasing the bar in auto
 * mode reruns the fill.
 */
package com.ixdator.android.eraser;

import android.widget.SeekBar;

final class CursorSizeListener implements SeekBar.OnSeekBarChangeListener {
	final EraserActivity activity;

	CursorSizeListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.updateSeekBarValueText();

		if (activity.autoButton.isSelected()) {
			activity.autoThreshold = progress;
		} else {
			activity.eraserWidthDip = progress;
			// The cursor radius is half the width; for example, progress 30 gives a radius of 15
			// dip.
			activity.imageView.setCursorRadiusDip(activity.eraserWidthDip / 2.0);
		}

		activity.imageView.invalidate();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.autoButton.isSelected()) {
			// Drops the last auto fill if it is still pending, then runs it again with the new
			// threshold.
			if (activity.autoClickPending) {
				EraserActivity.discardLatestEraserState(activity);
			}
			activity.runAutoFill();
		}
	}
}
