package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The undo/redo states by key, limited by the bitmaps' bytes. */
final class BitmapCache extends LruCache<String, Bitmap> {

	BitmapCache(EraserActivity activity, int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Bytes, so maxBytes caps memory rather than the number of states.
		return bitmap.getByteCount();
	}
}
