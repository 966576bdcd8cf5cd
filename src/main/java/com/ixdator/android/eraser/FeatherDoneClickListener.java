/*
 * Saves the feathered picture as a PNG in a folder named after the app under the shared Pictures
 * directory, using a name not yet taken. It then has the media scanner index the file and tells
 * the user where it went. A failed save only shows a message.
 */
package com.ixdator.android.eraser;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.oneclick.imagecut.editor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class FeatherDoneClickListener implements View.OnClickListener {
	final FeatherActivity activity;

	FeatherDoneClickListener(FeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
		// The result is not checked; a folder that cannot be made shows up as a failed save below.
		folder.mkdirs();

		// A time stamp names the file; a counter keeps two saves in the same second apart.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(folder, name + ".png");
		// With name.png and name_1.png taken, name_2.png is used.
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, name + "_" + i + ".png");
		}

		if (!ImageFileStore.save(file, activity.resultBitmap)) {
			Toast.makeText(activity, R.string.feather_save_failed, Toast.LENGTH_LONG).show();
			return;
		}

		// Registers the new file with the media store so gallery apps can find it.
		MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, new String[] { "image/png" }, null);
		Toast.makeText(activity, activity.getString(R.string.feather_saved_to, file.getPath()), Toast.LENGTH_LONG).show();
	}
}
