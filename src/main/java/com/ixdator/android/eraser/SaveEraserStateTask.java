package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Writes a new eraser state to its file; a new state drops the redo entries and their files. */
final class SaveEraserStateTask extends AsyncTask<Void, Void, Boolean> {
	final EraserActivity activity;
	final Bitmap bitmap;
	final String key;

	SaveEraserStateTask(EraserActivity activity, Bitmap bitmap, String key) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.key = key;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ImageFileStore.save(ImageFileStore.fileFor(activity, key), bitmap);
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		// Redo entries are dropped only after the new state's file write, on the main thread,
		// whatever the save returned.
		for (String redoKey : activity.redoList) {
			ImageFileStore.fileFor(activity, redoKey).delete();
			activity.bitmapCache.remove(redoKey);
		}
		// The list is cleared after the loop, because changing a list inside its for-each breaks
		// the iteration.
		activity.redoList.clear();
		EraserActivity.enableUndoRedoButtons(activity);
	}
}
