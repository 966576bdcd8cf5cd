/*
 * Reads one redo marker state from its work file on a worker thread, then replays the redo click
 * on the main thread.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class ExtractorRedoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	private final String key;

	ExtractorRedoLoadTask(EraserActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, key));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Cached now, so onClick takes its cache-hit path.
		activity.bitmapCache.put(key, bitmap);
		activity.onClick(activity.extractorRedoButton);
	}
}
