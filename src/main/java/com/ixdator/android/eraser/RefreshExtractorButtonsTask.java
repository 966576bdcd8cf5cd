/*
 * Runs the activity's watershed step off the main thread, then redraws the image view and
 * refreshes the marker undo and redo buttons; the Boolean result is not used.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

final class RefreshExtractorButtonsTask extends AsyncTask<Void, Void, Boolean> {
	final EraserActivity activity;

	RefreshExtractorButtonsTask(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.runWaterShed();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.imageView.invalidate();
		EraserActivity.enableExtractorUndoRedoButtons(activity);
	}
}
