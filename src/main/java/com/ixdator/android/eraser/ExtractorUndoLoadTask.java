package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

final class ExtractorUndoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	private final String key;

	ExtractorUndoLoadTask(EraserActivity activity, String key) {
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
		activity.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		activity.extractorCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
		activity.imageView.invalidate();
		// Entry 0 moves onto the redo stack and the loaded entry becomes the shown one.
		activity.extractorRedoList.add(0, activity.extractorUndoList.remove(0));
		EraserActivity.enableExtractorUndoRedoButtons(activity);
		new RefreshExtractorButtonsTask(activity).execute(new Void[0]);
	}
}
