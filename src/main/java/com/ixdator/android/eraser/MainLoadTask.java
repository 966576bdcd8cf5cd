/*
 * Checks on a worker thread that internal storage has room for editing. It then either shows the
 * low-storage dialog or asks the system for an image, whose result returns to the main screen
 * under FROM_MAIN_REQUEST_CODE.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.StatFs;

final class MainLoadTask extends AsyncTask<Void, Void, Boolean> {
	final MainActivity activity;

	MainLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	/** True when internal storage has room for the editing buffers (the figure the low-storage dialog prints). */
	@Override
	protected Boolean doInBackground(Void... params) {
		// Four bytes a pixel times 16: a budget of 1,000,000 pixels needs 64,000,000 bytes.
		long requiredBytes = CropActivity.getPixelBudget(activity) * 4 * 16L;
		return new StatFs(activity.getFilesDir().getPath()).getAvailableBytes() >= requiredBytes;
	}

	@Override
	protected void onPostExecute(Boolean enough) {
		if (!enough) {
			MainActivity.showInternalStorageLowDialog(activity);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, MainActivity.FROM_MAIN_REQUEST_CODE);
	}
}
