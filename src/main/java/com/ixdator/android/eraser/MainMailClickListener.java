/*
 * Disables the main screen's buttons so no second action can start, then opens the support mail
 * screen with a null second argument.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class MainMailClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMailClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainLoadClickListener.setButtonsEnabled(activity, false);
		SupportMailActivity.launch(activity, null);
	}
}
