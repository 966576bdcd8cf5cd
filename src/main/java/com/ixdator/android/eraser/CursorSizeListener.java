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

		// The value goes to whichever mode is selected. Only the eraser size changes the cursor,
		// which uses half the value as its radius.
		if (activity.autoButton.isSelected()) {
			activity.autoCursorSize = progress;
		} else {
			activity.eraserCursorSize = progress;
			activity.imageView.setCursorRadiusDip(activity.eraserCursorSize / 2.0);
		}

		activity.imageView.invalidate();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.autoButton.isSelected()) {
			// Runs a pending auto-fill first, then runs auto-fill with the new size.
			if (activity.pendingAutoFill) {
				EraserActivity.executeAutoFill(activity);
			}
			activity.runAutoFill();
		}
	}
}
