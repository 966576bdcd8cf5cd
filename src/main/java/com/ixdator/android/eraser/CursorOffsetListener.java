/*
 * Passes the seek bar's value to the eraser view as the cursor's offset in dp above the touch,
 * then redraws. This happens for user and code changes alike.
 */
package com.ixdator.android.eraser;

import android.widget.SeekBar;

final class CursorOffsetListener implements SeekBar.OnSeekBarChangeListener {
	final EraserActivity activity;

	CursorOffsetListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.imageView.setCursorOffsetDip(progress);
		activity.imageView.invalidate();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
