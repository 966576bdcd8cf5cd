/*
 * Sends every touch on the feather screen to the image view's pan and pinch-zoom handling, which
 * consumes them all.
 */
package com.ixdator.android.eraser;

import android.view.MotionEvent;
import android.view.View;

final class FeatherTouchListener implements View.OnTouchListener {
	final FeatherActivity activity;

	FeatherTouchListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.imageView.handleGesture(event);
	}
}
