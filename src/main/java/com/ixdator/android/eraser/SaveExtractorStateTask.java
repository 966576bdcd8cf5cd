/*
 * Writes one marker state bitmap to the file for its key on a background thread. Then, on the main
 * thread, it drops every marker redo entry together with its cached bitmap and file, and refreshes
 * the marker undo and redo buttons.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class SaveExtractorStateTask extends AsyncTask<Void, Void, Void> {
	final EraserActivity activity;
	private final Bitmap bitmap;
	private final String key;

	SaveExtractorStateTask(EraserActivity activity, Bitmap bitmap, String key) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.key = key;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The save result is discarded, so a failed write still clears the redo history.
		ImageFileStore.save(ImageFileStore.fileFor(activity, key), bitmap);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A new marker state ends the redo history.
		for (String redoKey : activity.extractorRedoList) {
			activity.bitmapCache.remove(redoKey);
			ImageFileStore.fileFor(activity, redoKey).delete();
		}
		activity.extractorRedoList.clear();
		EraserActivity.enableExtractorUndoRedoButtons(activity);
	}
}
