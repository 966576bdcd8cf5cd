/*
 * Toggles the eraser screen between its bright and dark backgrounds by flipping isBright and then
 * applying the background colour.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class BackgroundColorClickListener implements View.OnClickListener {
	final EraserActivity activity;

	BackgroundColorClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.isBright = !activity.isBright;
		activity.applyBackgroundColor();
	}
}
