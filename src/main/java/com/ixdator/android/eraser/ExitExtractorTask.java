/*
 * Leaves the extractor by dropping its saved marker states. A worker thread removes their files
 * and cache entries. The main thread then trims the undo and redo lists, clears the marker canvas,
 * updates the undo and redo buttons and redraws.
 */
package com.ixdator.android.eraser;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

final class ExitExtractorTask extends AsyncTask<Void, Void, Void> {
	final EraserActivity activity;
	/**
	 * Filled in the constructor, on the main thread, so the worker reads only this copy and not
	 * the lists.
	 */
	private final ArrayList<String> dropped = new ArrayList<>();

	ExitExtractorTask(EraserActivity activity) {
		this.activity = activity;
		// Every marker state but the last undo entry, the empty state the editor started with.
		dropped.addAll(activity.extractorUndoList.subList(0, activity.extractorUndoList.size() - 1));
		dropped.addAll(activity.extractorRedoList);
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (String key : dropped) {
			activity.bitmapCache.remove(key);
			ImageFileStore.fileFor(activity, key).delete();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.extractorUndoList.removeAll(dropped);
		activity.extractorRedoList.clear();
		activity.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		activity.extractorSourceBitmap = null;
		EraserActivity.enableExtractorUndoRedoButtons(activity);
		activity.imageView.invalidate();
	}
}
