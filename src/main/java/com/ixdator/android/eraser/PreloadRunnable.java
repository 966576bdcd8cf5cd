package com.ixdator.android.eraser;

import android.app.Activity;

final class PreloadRunnable implements Runnable {
	final Activity activity;

	PreloadRunnable(Activity activity) {
		this.activity = activity;
	}

	/** Loads the editor's native library now, so the editor does not wait for it later. */
	@Override
	public final void run() {
		// This call blocks the calling thread, and loading the same library again does nothing.
		System.loadLibrary("eraser");
	}
}
