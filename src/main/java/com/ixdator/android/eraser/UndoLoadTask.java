package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Undo when the earlier state is not cached: reads it from its file, then undoes as onClick does. */
final class UndoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	final String key;

	UndoLoadTask(EraserActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	/**
	 * Runs on a worker thread, so the file read does not block the main thread.
	 */
	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, key));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Cached now, so onClick takes its cache-hit path.
		activity.bitmapCache.put(key, bitmap);
		// Replays the undo click, so the list bookkeeping stays in one place, onClick.
		activity.onClick(activity.undoButton);
	}
}
