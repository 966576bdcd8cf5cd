/*
 * Decodes the picture chosen for cropping on a worker thread, within the activity's pixel budget.
 * It then either shows the picture in the crop view and enables the buttons, or reports that it is
 * not an image and closes the screen. CropProcessTask uses the static decode for its second, finer
 * decode.
 */
package com.ixdator.android.eraser;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.oneclick.imagecut.editor.R;

import java.io.IOException;
import java.io.InputStream;

final class CropInitTask extends AsyncTask<Void, Void, Bitmap> {
	final CropActivity activity;

	CropInitTask(CropActivity activity) {
		this.activity = activity;
	}

	/**
	 * Decodes the activity's sourceUri with the smallest power-of-two sample size that keeps it
	 * within maxPixels. Null when it cannot be read or is not an image.
	 */
	static Bitmap decode(CropActivity activity, long maxPixels) {
		ContentResolver resolver = activity.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels; the stream is opened again
		// below because this read uses it up.
		options.inJustDecodeBounds = true;
		try {
			try (InputStream in = resolver.openInputStream(activity.sourceUri)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			// A stream that is not an image yields no positive size.
			if (options.outWidth <= 0 || options.outHeight <= 0) return null;
			options.inSampleSize = 1;
			// Integer division, as the decoder samples: 4000 x 3000 with maxPixels 3,000,000 takes
			// sample 2, and 2000 x 1500 = 3,000,000 fits. The long cast keeps the product from
			// overflowing.
			while ((long) (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) > maxPixels) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try (InputStream in = resolver.openInputStream(activity.sourceUri)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decode(activity, CropActivity.getPixelBudget(activity));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(activity, R.string.crop_not_an_image, Toast.LENGTH_SHORT).show();
			activity.finishWithAnimation();
			return;
		}
		activity.cropImageView.setBitmap(bitmap);
		activity.setButtonsEnabled(true);
	}
}
