package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/** Redo when the state is not cached: reads it from its file, then redoes as onClick does. */
final class RedoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	final String key;

	RedoLoadTask(EraserActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, key));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		activity.bitmapCache.put(key, bitmap);
		activity.eraserCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		activity.eraserCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
		activity.imageView.invalidate();
		activity.undoList.add(0, key);
		activity.redoList.remove(key);
		EraserActivity.enableUndoRedoButtons(activity);
	}
}
