/*
 * Exercises the eraser screen on a plain red 100 x 100 picture, sending multi-pointer MotionEvents
 * straight to the activity's touch handler. Each gesture is followed by settle, so state saves,
 * loads and deletes finish before the asserts read the eraser bitmap, the undo and redo lists and
 * the state files.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.oneclick.imagecut.editor.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EraserScreenTest {
	private ActivityController<EraserActivity> controller;
	private EraserActivity a;
	// View pixels per image pixel before any zoom; the 100x100 picture is centred.
	private float s;

	@Before
	public void setUp() {
		// Must come before the editor starts, so its tasks wait for settle.
		AppTestSupport.pauseTasks();
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		controller = AppTestSupport.startEditor(picture);
		a = controller.get();
		// The view must be laid out, or s below would be zero.
		assertTrue(a.imageView.getWidth() > 0 && a.imageView.getHeight() > 0);
		s = Math.min(a.imageView.getWidth(), a.imageView.getHeight()) / 100f;
		a.offsetSeekBar.setProgress(0);
		// Offset 0 keeps the brush under the finger; seek bar value 50 sets the brush width.
		a.seekBar.setProgress(50);
	}

	/** Sends one event at the given image points (for the view as first fitted), zoom z about the centre. */
	private void touch(int action, float z, float... xy) {
		int n = xy.length / 2;
		int[] ids = new int[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = i;
			c[i] = new MotionEvent.PointerCoords();
			// Turns an image point into a view point with zoom z about the view centre. With s = 4
			// on a 400-wide view, image x 30 at z 2 lands at 200 + (30 - 50) * 4 * 2 = 40.
			c[i].x = a.imageView.getWidth() / 2f + (xy[2 * i] - 50) * s * z;
			c[i].y = a.imageView.getHeight() / 2f + (xy[2 * i + 1] - 50) * s * z;
		}
		// Pointer ids run 0 to n-1, with precision 1 on both axes and zero for meta state, device,
		// edge flags, source and flags.
		a.onTouch(a.imageView, MotionEvent.obtain(0, 0, action, n, ids, c, 0, 1, 1, 0, 0, 0, 0));
	}

	private void stroke(float z, float x0, float x1) {
		touch(MotionEvent.ACTION_DOWN, z, x0, 50);
		// Six moves are spread evenly from x0 to x1 along y 50.
		for (int i = 1; i <= 6; i++) touch(MotionEvent.ACTION_MOVE, z, x0 + (x1 - x0) * i / 6, 50);
		touch(MotionEvent.ACTION_UP, z, x1, 50);
		AppTestSupport.settle();
	}

	private int pixel(int x, int y) {
		return a.eraserBitmap.getPixel(x, y);
	}

	private void click(int id, boolean evict) {
		if (evict) a.bitmapCache.evictAll();
		assertTrue(a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
		AppTestSupport.settle();
	}

	@Test
	public void manualStrokeUndoRedo() {
		stroke(1, 30, 70);
		assertEquals(0, Color.alpha(pixel(50, 50)));
		assertEquals(Color.RED, pixel(50, 10));
		// The starting state plus the stroke.
		assertEquals(2, a.undoList.size());
		// The second round reads the states back from their files.
		for (boolean evict : new boolean[] {false, true}) {
			click(R.id.eraserUndoButton, evict);
			assertEquals(Color.RED, pixel(50, 50));
			click(R.id.eraserRedoButton, evict);
			assertEquals(0, Color.alpha(pixel(50, 50)));
		}
		// A new stroke after an undo drops the redo entry and its file.
		click(R.id.eraserUndoButton, false);
		String redoKey = a.redoList.get(0);
		stroke(1, 10, 20);
		assertTrue(a.redoList.isEmpty());
		// The dropped redo state's file is deleted along with its list entry.
		assertFalse(ImageFileStore.fileFor(a, redoKey).exists());
		assertFalse(a.redoButton.isEnabled());
	}

	@Test
	public void repairBringsOriginalBackUnderStrokeOnly() {
		stroke(1, 20, 80);
		// Repair then brings the original back under the second stroke only; x 75 from the first
		// stroke stays erased.
		click(R.id.eraserRepairButton, false);
		stroke(1, 20, 30);
		assertEquals(Color.RED, pixel(20, 50));
		assertEquals(0, Color.alpha(pixel(75, 50)));
		// The initial, erase and repair states.
		assertEquals(3, a.undoList.size());
	}

	@Test
	public void pinchZoomsAndLaterStrokeLandsRight() {
		// The first finger's dot is rolled back when the second finger lands early.
		touch(MotionEvent.ACTION_DOWN, 1, 30, 50);
		// 0x100 puts pointer index 1 in the action's pointer-index bits, so this is the second
		// finger landing.
		touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 1, 30, 50, 70, 50);
		assertEquals(Color.RED, pixel(30, 50));
		touch(MotionEvent.ACTION_MOVE, 2, 30, 50, 70, 50);
		touch(MotionEvent.ACTION_POINTER_UP | 0x100, 2, 30, 50, 70, 50);
		touch(MotionEvent.ACTION_UP, 2, 30, 50);
		// The pinch left no undo state beyond the initial one.
		assertEquals(1, a.undoList.size());
		// Zoomed x2: the stroke covers image x 50..60 with a brush radius of 12.5/s.
		stroke(2, 50, 60);
		assertEquals(0, Color.alpha(pixel(58, 50)));
		// One pixel past 14/s beyond the stroke's end, and the same distance beside its line, the
		// picture stays red.
		assertEquals(Color.RED, pixel(60 + (int) (14 / s) + 1, 50));
		assertEquals(Color.RED, pixel(50, 50 + (int) (14 / s) + 1));
	}

	@Test
	public void backgroundButtonSwitchesFrame() {
		a.backgroundColorButton.performClick();
		assertFalse(a.isBright);
		// Toggling the background turns isBright off and gives the frame the dark canvas drawable.
		assertEquals(a.getDrawable(R.drawable.canvas_dark).getConstantState(), a.eraserFrame.getBackground().getConstantState());
	}

	@Test
	public void backAsksFirst() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Declining closes the dialog and keeps the editor open; the title back button then asks
		// the same question, and accepting finishes the editor.
		AppTestSupport.settle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(a.isFinishing());
		a.titleBackButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void doneSavesResultAndOpensFeather() {
		// With the offset bar at 90 the brush stands 90 px above the finger.
		a.offsetSeekBar.setProgress(90);
		stroke(1, 30, 70);
		a.doneButton.performClick();
		assertEquals(FeatherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The result is written under its own key, which the feather screen reads.
		Bitmap result = ImageFileStore.loadBitmap(ImageFileStore.fileFor(a, ImageFileStore.ERASER_RESULT_KEY));
		// The result is erased 90 / s image px above the stroke line, and the line itself is
		// untouched.
		assertEquals(0, Color.alpha(result.getPixel(50, 50 - (int) (90 / s))));
		assertEquals(Color.RED, result.getPixel(50, 50));
	}

	@Test
	public void recreationKeepsListsSizesAndMode() {
		stroke(1, 30, 70);
		a.repairButton.performClick();
		a.seekBar.setProgress(30);
		ArrayList<?> undo = new ArrayList<>(a.undoList);
		// Recreation must restore the undo keys, the list sizes, the brush width, the image size
		// and the repair mode, and reload the erased pixels from the newest saved state.
		controller.recreate();
		AppTestSupport.settle();
		a = controller.get();
		assertEquals(undo, a.undoList);
		assertEquals(1, a.extractorUndoList.size());
		assertEquals(30.0, a.eraserWidthDip, 0);
		assertEquals(100.0, a.imageWidth, 0);
		assertTrue(a.repairButton.isSelected());
		assertEquals(0, Color.alpha(pixel(50, 50)));
	}
}
