/*
 * Reads the default display's size in pixels through the activity's window manager.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;

final class DisplayUtil {

	private DisplayUtil() {
	}

	/** The display's size in pixels. */
	static Point getDisplaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}
}
