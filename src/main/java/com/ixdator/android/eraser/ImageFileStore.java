package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The editor's work files: one PNG a key, all in one folder under the app's internal files.
 */
final class ImageFileStore {
	/** The cropped picture that the eraser screen edits. */
	static final String EDIT_IMAGE_KEY = "edit_image";
	/** The eraser screen's result, which the feather screen softens. */
	static final String ERASER_RESULT_KEY = "eraser_result";

	private ImageFileStore() {
	}

	static String newKey() {
		// Random UUIDs, so two states practically never share a file.
		return UUID.randomUUID().toString();
	}

	static File fileFor(Context context, String key) {
		File folder = new File(context.getFilesDir(), "work");
		// Created on every call, so callers need not check the folder exists.
		folder.mkdirs();
		return new File(folder, key + ".png");
	}

	/** Reads a work file back as a mutable ARGB_8888 bitmap, or null when it is missing. */
	static Bitmap loadBitmap(File file) {
		if (!file.exists()) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Mutable so the loaded bitmap can be drawn on.
		options.inMutable = true;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** Writes the bitmap as a PNG, so transparency is kept. */
	static boolean save(File file, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so quality 100 has no effect.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** Deletes every work file that an earlier edit left behind. */
	static void clear(Context context) {
		// fileFor serves only to reach the work folder; listFiles gives null when it cannot be
		// read.
		File[] files = fileFor(context, "").getParentFile().listFiles();
		if (files == null) return;
		for (File file : files) {
			file.delete();
		}
	}
}
