/*
 * Toggles the feather screen between its bright and dark backgrounds by flipping isBright and then
 * applying the background.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class FeatherBackgroundClickListener implements View.OnClickListener {
	final FeatherActivity activity;

	FeatherBackgroundClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.isBright = !activity.isBright;
		activity.applyBackground();
	}
}
