/*
 * Turns the chosen crop into the picture the eraser edits. The source is decoded again at a size
 * where the cut holds about cutLimit pixels. The crop is mapped from preview pixels onto that
 * decode, cut out, scaled to at most editLimit pixels and saved under EDIT_IMAGE_KEY. The crop and
 * preview size are read in the constructor, on the main thread, so the worker never touches the
 * view.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.Toast;

import com.oneclick.imagecut.editor.R;

final class CropProcessTask extends AsyncTask<Void, Void, Boolean> {
	final CropActivity activity;
	final int cutLimit;
	final int editLimit;
	final int decodeLimit;
	final Rect crop;
	final int previewWidth;
	final int previewHeight;

	/** The limits in pixels: of the cut as decoded, of the edit image, and of the decoded source. */
	CropProcessTask(CropActivity activity, int cutLimit, int editLimit, int decodeLimit) {
		this.activity = activity;
		this.cutLimit = cutLimit;
		this.editLimit = editLimit;
		this.decodeLimit = decodeLimit;
		crop = activity.cropImageView.getCropRect();
		previewWidth = activity.cropImageView.getBitmap().getWidth();
		previewHeight = activity.cropImageView.getBitmap().getHeight();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The source is decoded no finer than needed for the cut to hold cutLimit pixels.
		double share = (double) crop.width() * crop.height() / ((double) previewWidth * previewHeight);
		// The crop's share of the preview scales the budget: a quarter of the preview with
		// cutLimit 2,000,000 asks for 8,000,000 pixels, capped at decodeLimit. An empty crop makes
		// the quotient infinite and so takes decodeLimit.
		Bitmap source = CropInitTask.decode(activity, (long) Math.min(decodeLimit, cutLimit / share));
		if (source == null) return false;
		// Scales from preview pixels to the finer decode: a 1000-wide preview of a 2000-wide
		// decode gives sx = 2.
		double sx = (double) source.getWidth() / previewWidth;
		double sy = (double) source.getHeight() / previewHeight;
		Rect cut = new Rect((int) Math.round(crop.left * sx), (int) Math.round(crop.top * sy),
				(int) Math.round(crop.right * sx), (int) Math.round(crop.bottom * sy));
		// The square root makes the area, not each side, meet editLimit: a 2000 x 2000 cut with
		// editLimit 1,000,000 gives 0.5 and becomes 1000 x 1000. Smaller cuts are never enlarged.
		double scale = Math.min(1, Math.sqrt(editLimit / ((double) cut.width() * cut.height())));
		// Each side is at least 1 pixel, since createBitmap needs a positive size.
		Bitmap result = Bitmap.createBitmap(Math.max(1, (int) (cut.width() * scale)), Math.max(1, (int) (cut.height() * scale)),
				Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(source, cut, new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		return ImageFileStore.save(ImageFileStore.fileFor(activity, ImageFileStore.EDIT_IMAGE_KEY), result);
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		// On failure the buttons come back so the user can try again.
		if (saved) {
			activity.startActivity(new Intent(activity, EraserActivity.class));
		} else {
			Toast.makeText(activity, R.string.crop_failed, Toast.LENGTH_SHORT).show();
			activity.setButtonsEnabled(true);
		}
	}
}
