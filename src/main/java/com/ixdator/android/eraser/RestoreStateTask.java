package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

/**
 * Loads the picture to edit and sets up the editor's bitmaps. A new edit saves its first eraser and
 * marker states; after a recreation the newest saved states are loaded instead.
 */
final class RestoreStateTask extends AsyncTask<Void, Void, Bitmap> {
	final EraserActivity activity;
	private Bitmap eraserState;
	private Bitmap markerState;

	RestoreStateTask(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Index 0 holds the newest key, and extractorUndoList must be non-empty whenever undoList
		// is.
		if (!activity.undoList.isEmpty()) {
			eraserState = load(activity.undoList.get(0));
			markerState = load(activity.extractorUndoList.get(0));
		}
		// The picture itself is always read, whether the edit is new or restored.
		return load(ImageFileStore.EDIT_IMAGE_KEY);
	}

	private Bitmap load(String key) {
		return ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, key));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Assumes the edit image file exists and decodes; the width and height of every layer come
		// from it.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		activity.originalBitmap = bitmap;
		// The saved states are mutable bitmaps of the same size and serve as the working bitmaps.
		activity.eraserBitmap = eraserState != null ? eraserState : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		activity.eraserCanvas = new Canvas(activity.eraserBitmap);
		// The backup is never restored from a file, so it starts blank every time.
		activity.eraserBackupBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		activity.eraserBackupCanvas = new Canvas(activity.eraserBackupBitmap);
		// A new marker layer is fully transparent and the same size as the picture.
		activity.extractorBitmap = markerState != null ? markerState : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		activity.extractorCanvas = new Canvas(activity.extractorBitmap);
		activity.imageWidth = width;
		activity.imageHeight = height;
		activity.imageView.setOriginalBitmap(bitmap);
		activity.imageView.setEraserBitmap(activity.eraserBitmap);
		activity.imageView.setExtractorBitmap(activity.extractorBitmap);
		// Only a new edit gets here: its starting eraser and marker states become the first entry
		// of each undo list.
		if (eraserState == null) {
			activity.pushEraserUndoState();
			// A copy, so later drawing on extractorBitmap does not change the saved state.
			Bitmap markers = activity.extractorBitmap.copy(Bitmap.Config.ARGB_8888, true);
			String key = ImageFileStore.newKey();
			// The state is cached before its save task runs, so it is available while the file is
			// still being written.
			activity.bitmapCache.put(key, markers);
			activity.extractorUndoList.add(0, key);
			new SaveExtractorStateTask(activity, markers, key).execute();
		}
		// CursorSizeListener takes the size and cursor radius from the seek bar.
		activity.seekBar.setProgress((int) activity.eraserWidthDip);
		activity.selectEraserMode(activity.selectedEraserButtonId, activity.selectedExtractorButtonId);
		EraserActivity.enableUndoRedoButtons(activity);
		EraserActivity.enableExtractorUndoRedoButtons(activity);
		// Back and done become clickable only at this point, once every working bitmap is set up.
		activity.titleBackButton.setClickable(true);
		activity.doneButton.setClickable(true);
	}
}
