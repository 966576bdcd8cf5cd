/*
 * Erases the connected patch of similar colour around a tapped point. A worker thread reads and
 * masks a rectangle of the eraser bitmap's pixels and flood-fills the mask from the tap. The main
 * thread then writes the pixels back, pushes an undo state and redraws.
 */
package com.ixdator.android.eraser;

import android.graphics.Color;
import android.os.AsyncTask;

final class AutoFillTask extends AsyncTask<Void, Void, int[]> {
	final EraserActivity activity;
	private final int xw;
	/**
	 * The tap is (x1, y1) in bitmap pixels; the rectangle starts at (xmin, ymin) and is xw by yh.
	 */
	private final int y1;
	private final int ymin;
	private final int x1;
	private final int xmin;
	private final int yh;

	AutoFillTask(EraserActivity activity, int xw, int y1, int ymin, int x1, int xmin, int yh) {
		this.activity = activity;
		this.xw = xw;
		this.y1 = y1;
		this.ymin = ymin;
		this.x1 = x1;
		this.xmin = xmin;
		this.yh = yh;
	}

	@Override
	protected int[] doInBackground(Void... params) {
		int[] pixels = new int[xw * yh];
		activity.eraserBitmap.getPixels(pixels, 0, xw, xmin, ymin, xw, yh);
		// The tapped pixel, indexed row by row with stride xw: a tap at (15, 22) in a rectangle
		// from (10, 20) and 100 wide gives index 2 * 100 + 5 = 205.
		int seed = pixels[(y1 - ymin) * xw + (x1 - xmin)];
		// 1 marks a visible pixel whose channels all lie within the threshold of the tapped one,
		// 2 any other; the fill sets the 1s connected to the tap to 0.
		int[] mask = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int diff = Math.max(Math.abs(Color.red(c) - Color.red(seed)),
					Math.max(Math.abs(Color.green(c) - Color.green(seed)), Math.abs(Color.blue(c) - Color.blue(seed))));
			mask[i] = Color.alpha(c) != 0 && diff <= activity.autoThreshold ? 1 : 2;
		}
		activity.nativeFloodFill(mask, xw, yh, x1 - xmin, y1 - ymin);
		// Only pixels the fill set to 0 become fully transparent; the rest keep their colour.
		for (int i = 0; i < pixels.length; i++) {
			if (mask[i] == 0) {
				pixels[i] = 0;
			}
		}
		return pixels;
	}

	@Override
	protected void onPostExecute(int[] pixels) {
		activity.eraserBitmap.setPixels(pixels, 0, xw, xmin, ymin, xw, yh);
		activity.pushEraserUndoState();
		activity.autoClickPending = true;
		activity.imageView.invalidate();
	}
}
