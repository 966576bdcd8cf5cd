package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/** Undo when the earlier state is not cached: reads it from its file, then undoes as onClick does. */
final class UndoLoadTask2 extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	final String key;

	UndoLoadTask2(EraserActivity activity, String key) {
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
		activity.redoList.add(0, activity.undoList.remove(0));
		EraserActivity.enableUndoRedoButtons(activity);
	}
}
