/*
 * The file is deleted on a background thread. The cache entry is removed and the undo and redo
 * buttons are refreshed on the main thread whatever the delete returned.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/** Deletes a dropped eraser state's file and cache entry. */
final class RemoveStateTask extends AsyncTask<Void, Void, Boolean> {
	final EraserActivity activity;
	final String key;

	RemoveStateTask(EraserActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ImageFileStore.fileFor(activity, key).delete();
	}

	@Override
	protected void onPostExecute(Boolean deleted) {
		activity.bitmapCache.remove(key);
		EraserActivity.enableUndoRedoButtons(activity);
	}
}
