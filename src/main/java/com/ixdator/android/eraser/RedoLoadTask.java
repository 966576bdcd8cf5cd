package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Redo when the state is not cached: reads it from its file, then redoes as onClick does. */
final class RedoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	final String key;

	RedoLoadTask(EraserActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	/**
	 * Runs on a worker thread, so decoding the file does not block the main thread.
	 */
	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, key));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Cached now, so onClick takes its cache-hit path.
		activity.bitmapCache.put(key, bitmap);
		// Replays the redo click, so all list bookkeeping stays in onClick.
		activity.onClick(activity.redoButton);
	}
}
