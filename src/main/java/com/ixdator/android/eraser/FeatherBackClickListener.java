/*
 * Closes the feather screen on a click, through finish.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class FeatherBackClickListener implements View.OnClickListener {
	final FeatherActivity activity;

	FeatherBackClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
