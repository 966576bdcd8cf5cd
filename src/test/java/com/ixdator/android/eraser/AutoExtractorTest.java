/*
 * Drives the editor's auto fill and marker cut through real touches on a 40 x 20 picture, letting
 * every queued background task finish after each gesture. Each test then reads the working eraser
 * bitmap and the undo lists to check what was cut and what history was kept.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoExtractorTest {
	static final int LEFT = Color.rgb(100, 100, 100), STRIPE = Color.rgb(110, 100, 100), RIGHT = Color.rgb(200, 50, 50);
	EraserActivity a;

	// 40x20: grey left half with a slightly redder stripe (x 8-9), red right half.
	@Before
	public void setUp() {
		// Must run before the editor starts, so its loading tasks queue for settle instead of
		// running on their own.
		AppTestSupport.pauseTasks();
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(RIGHT);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 20; y++)
				picture.setPixel(x, y, x == 8 || x == 9 ? STRIPE : LEFT);
		a = AppTestSupport.startEditor(picture).get();
		// Offset 0 puts the brush under the finger, so a touch lands on the image point given.
		a.offsetSeekBar.setProgress(0);
	}

	void touch(int action, float ix, float iy) {
		EraserImageView v = a.imageView;
		float s = Math.min(v.getWidth() / 40f, v.getHeight() / 20f);
		// Maps an image point to the view by scaling it with the fitted factor and adding the
		// centring margin. For a 400 x 300 view, s = min(10, 15) = 10, and image point (4.5, 10.5)
		// lands at (0 + 45, 50 + 105) = (45, 155).
		a.onTouch(v, MotionEvent.obtain(0, 0, action, (v.getWidth() - 40 * s) / 2 + ix * s, (v.getHeight() - 20 * s) / 2 + iy * s, 0));
	}

	void stroke(float x0, float x1) {
		touch(MotionEvent.ACTION_DOWN, x0, 10);
		touch(MotionEvent.ACTION_MOVE, x1, 10);
		touch(MotionEvent.ACTION_UP, x1, 10);
		AppTestSupport.settle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		AppTestSupport.settle();
	}

	int alpha(int x) {
		return Color.alpha(a.eraserBitmap.getPixel(x, 10));
	}

	@Test
	public void autoFillErasesTappedAreaWithinThreshold() {
		a.autoButton.performClick();
		tap(4.5f, 10.5f);
		// Threshold 25: the stripe (difference 10) goes with the grey, the red half stays.
		assertEquals(0, alpha(2) + alpha(8) + alpha(19));
		assertEquals(RIGHT, a.eraserBitmap.getPixel(20, 10));
		// The initial state plus the fill.
		assertEquals(2, a.undoList.size());

		// Threshold 5 re-runs the fill from the same point and replaces it: the stripe now stops it.
		a.seekBar.setProgress(5);
		shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
		AppTestSupport.settle();
		assertEquals(0, alpha(2) + alpha(7));
		assertEquals(STRIPE, a.eraserBitmap.getPixel(8, 10));
		assertEquals(LEFT, a.eraserBitmap.getPixel(12, 10));
		// Still two entries: the re-run fill replaced its undo state rather than adding one.
		assertEquals(2, a.undoList.size());

		// A tap on an erased pixel starts nothing.
		tap(3.5f, 10.5f);
		assertEquals(2, a.undoList.size());
		assertEquals(LEFT, a.eraserBitmap.getPixel(12, 10));
	}

	void keepAndRemoveStrokes() {
		a.extractorButton.performClick();
		stroke(3, 6);
		// One kind of marker alone cuts nothing.
		assertEquals(LEFT, a.eraserBitmap.getPixel(5, 10));
		assertEquals(RIGHT, a.eraserBitmap.getPixel(30, 10));
		a.extractorRemoveButton.performClick();
		stroke(30, 35);
		// With both kinds of marker present the cut runs: the red side is erased out to its edges,
		// while the grey side, stripe included, stays.
		assertEquals(0, alpha(20) + alpha(39));
		assertEquals(LEFT, a.eraserBitmap.getPixel(19, 10));
		assertEquals(STRIPE, a.eraserBitmap.getPixel(8, 0));
	}

	@Test
	public void extractorUndoRedoFromFiles() {
		keepAndRemoveStrokes();
		// Evicting the cache makes undo and redo read the marker states back from their files.
		a.bitmapCache.evictAll();
		a.extractorUndoButton.performClick();
		AppTestSupport.settle();
		assertEquals(RIGHT, a.eraserBitmap.getPixel(30, 10));
		// The entries are the initial marker state and the keep stroke; the remove stroke was
		// undone.
		assertEquals(2, a.extractorUndoList.size());
		a.bitmapCache.evictAll();
		a.extractorRedoButton.performClick();
		AppTestSupport.settle();
		assertEquals(0, alpha(30));
		assertEquals(3, a.extractorUndoList.size());
		assertTrue(a.extractorRedoList.isEmpty());
	}

	void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppTestSupport.settle();
	}

	@Test
	public void leavingExtractorAsksAndKeepsResult() {
		keepAndRemoveStrokes();
		a.manualButton.performClick();
		// Declining keeps the extractor mode and all three marker states.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.extractorButton.isSelected());
		assertEquals(3, a.extractorUndoList.size());

		a.manualButton.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.manualButton.isSelected());
		// Accepting makes the cut a new eraser undo state, resets the marker history to one entry,
		// drops the source bitmap and clears the marker bitmap.
		assertEquals(2, a.undoList.size());
		assertEquals(0, alpha(30));
		assertEquals(1, a.extractorUndoList.size());
		assertNull(a.extractorSourceBitmap);
		assertEquals(0, a.extractorBitmap.getPixel(5, 10));
	}
}
