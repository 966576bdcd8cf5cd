/*
 * Exercises the feather screen. Setup saves a 20 x 20 picture as the eraser result and starts the
 * screen without settling, so its load is still queued. The tests then settle, press smoothing
 * levels, the background toggle, done, help and back, and check the result's alphas, saved files,
 * toasts and recreation.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;

import android.graphics.*;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Button;

import com.oneclick.imagecut.editor.R;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FeatherScreenTest {
	ActivityController<FeatherActivity> controller;
	FeatherActivity a;

	// 20 x 20 transparent: an opaque 10 x 10 square at (5, 5) and a lone opaque pixel at (1, 1).
	@Before
	public void setUp() {
		AppTestSupport.pauseTasks();
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// A default Paint fills opaque, so pixels 5 to 14 on each axis become opaque.
		new Canvas(b).drawRect(5, 5, 15, 15, new Paint());
		b.setPixel(1, 1, Color.BLUE);
		ImageFileStore.save(ImageFileStore.fileFor(RuntimeEnvironment.getApplication(), ImageFileStore.ERASER_RESULT_KEY), b);
		// No settle here, so the loading task is still pending when each test begins.
		controller = Robolectric.buildActivity(FeatherActivity.class).setup();
		a = controller.get();
	}

	int alpha(int x, int y) {
		return Color.alpha(a.resultBitmap.getPixel(x, y));
	}

	int visible() {
		int n = 0;
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 20; x++)
				if (alpha(x, y) > 0) n++;
		return n;
	}

	Button button(int id) {
		return (Button) a.findViewById(id);
	}

	@Test
	public void levelsSoftenAndTrimTheEdge() {
		assertFalse(button(R.id.featherDoneButton).isClickable());
		AppTestSupport.settle();
		// Done and back become clickable only after the load finishes.
		assertTrue(button(R.id.featherDoneButton).isClickable());
		assertTrue(button(R.id.featherTitleAndBackButton).isClickable());
		// Level 1 (the default): the edge fades, the inside stays opaque, the lone pixel goes.
		int edge = alpha(5, 9);
		assertTrue(edge > 0 && edge < 255);
		assertEquals(255, alpha(6, 9));
		assertEquals(0, alpha(1, 1));
		int level1 = visible();
		// Level 3 leaves fewer visible pixels than level 1.
		a.smoothButtons[3].performClick();
		assertTrue(visible() < level1);
		// Level 0 leaves the result identical to the source.
		a.smoothButtons[0].performClick();
		assertTrue(a.resultBitmap.sameAs(a.sourceBitmap));
	}

	@Test
	public void recreationKeepsLevelAndBackground() {
		AppTestSupport.settle();
		a.smoothButtons[4].performClick();
		assertTrue(a.smoothButtons[4].isSelected());
		assertFalse(a.smoothButtons[1].isSelected());
		// The background starts dark, so the toggle below makes it bright.
		assertFalse(a.isBright);
		button(R.id.featherBackgroundColorButton).performClick();
		controller.recreate();
		AppTestSupport.settle();
		a = controller.get();
		assertEquals(4, a.smoothLevel);
		assertTrue(a.smoothButtons[4].isSelected());
		// The level, its button selection and the bright background all survive recreation.
		assertTrue(a.isBright);
	}

	@Test
	public void doneSavesThePicture() {
		AppTestSupport.settle();
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), a.getString(R.string.app_name));
		button(R.id.featherDoneButton).performClick();
		// Two saves of the same result write two separate files.
		button(R.id.featherDoneButton).performClick();
		File[] files = folder.listFiles();
		assertEquals(2, files.length);
		for (File f : files) {
			// Each file was passed to the media scanner and named in a toast with its path.
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f.getPath()));
			assertTrue(ShadowToast.showedToast(a.getString(R.string.feather_saved_to, f.getPath())));
		}
		// The first file decodes to the same pixels as the result.
		assertTrue(BitmapFactory.decodeFile(files[0].getPath()).sameAs(a.resultBitmap));
	}

	@Test
	public void doneReportsAFailedSave() throws Exception {
		AppTestSupport.settle();
		// A plain file where the app's folder belongs makes the save fail.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		new File(pictures, a.getString(R.string.app_name)).createNewFile();
		button(R.id.featherDoneButton).performClick();
		assertEquals(a.getString(R.string.feather_save_failed), ShadowToast.getTextOfLatestToast());
		// After the failure, nothing is handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
	}

	@Test
	public void dragPansThePicture() {
		AppTestSupport.settle();
		Rect before = a.imageView.getVisibleRectOnImage();
		int[] at = new int[2];
		a.imageView.getLocationInWindow(at);
		for (int[] t : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 50 }, { MotionEvent.ACTION_UP, 50 } })
			a.dispatchTouchEvent(MotionEvent.obtain(0, 0, t[0], at[0] + 60 + t[1], at[1] + 60, 0));
		assertNotEquals(before, a.imageView.getVisibleRectOnImage());
	}

	@Test
	public void helpShowsADialogAndBackFinishes() {
		AppTestSupport.settle();
		button(R.id.featherHelpButton).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		button(R.id.featherTitleAndBackButton).performClick();
		// Help opens a dialog, and back finishes the screen without asking.
		assertTrue(a.isFinishing());
	}
}
