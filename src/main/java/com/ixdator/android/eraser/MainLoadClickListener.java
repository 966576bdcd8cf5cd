package com.ixdator.android.eraser;

import android.view.View;

/**
 * Starts the storage check that comes before the picture picker opens.
 */
final class MainLoadClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainLoadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/** Sets all five main buttons; MainActivity.onResume enables them again. */
	static void setButtonsEnabled(MainActivity activity, boolean enabled) {
		activity.helpButton.setEnabled(enabled);
		activity.troubleButton.setEnabled(enabled);
		activity.mailButton.setEnabled(enabled);
		activity.shareButton.setEnabled(enabled);
		activity.loadButton.setEnabled(enabled);
	}

	@Override
	public final void onClick(View view) {
		// Disabled first, so a second tap cannot start the load twice.
		setButtonsEnabled(activity, false);
		MainActivity.verifyStoragePermissions(activity);
		// The task re-enables nothing; MainActivity.onResume does that on return.
		MainActivity.startLoadTask(activity);
	}
}
