package com.ixdator.android.eraser;

import android.app.Activity;

final class StartupChecker {
	/** Set by the first main screen of the process. */
	private static boolean started;

	private StartupChecker() {
	}

	/**
	 * Synchronized, so only the first caller in the process ever gets true.
	 */
	static synchronized boolean shouldPreload(Activity activity) {
		if (started) return false;
		started = true;
		return true;
	}
}
