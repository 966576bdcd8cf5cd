package com.ixdator.android.eraser;

final class ResumeRunnable implements Runnable {
	final MainActivity activity;

	ResumeRunnable(MainActivity activity) {
		this.activity = activity;
	}

	/** Deletes the work files an earlier edit left behind. */
	@Override
	public final void run() {
		// This deletes every work file, so it must not run while an editor still needs its states.
		ImageFileStore.clear(activity);
	}
}
