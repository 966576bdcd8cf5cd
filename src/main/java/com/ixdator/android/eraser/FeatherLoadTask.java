/*
 * Loads the eraser screen's saved result on a worker thread. It then feathers the result into an
 * empty bitmap of the same size, shows it, and makes the back and done buttons clickable.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

final class FeatherLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final FeatherActivity activity;
	final Button backButton;
	final Button doneButton;

	FeatherLoadTask(FeatherActivity activity, Button backButton, Button doneButton) {
		this.activity = activity;
		this.backButton = backButton;
		this.doneButton = doneButton;
	}

	@Override
	protected final Bitmap doInBackground(Void... params) {
		return ImageFileStore.loadBitmap(ImageFileStore.fileFor(activity, ImageFileStore.ERASER_RESULT_KEY));
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		// The feather runs here, on the main thread, as the smooth buttons run it.
		activity.sourceBitmap = bitmap;
		activity.resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		activity.applyFeather();
		activity.imageView.setEraserBitmap(activity.resultBitmap);

		// The buttons become clickable only now, once resultBitmap is set for the done button to
		// save.
		backButton.setClickable(true);
		doneButton.setClickable(true);
	}
}
