/*
 * Exercises the crop screen end to end. A 600 x 400 PNG is written to the cache folder, opened
 * through an intent, and touched through the activity's own dispatch so the whole touch path runs.
 * Done must write the chosen part under the edit key and start the editor; unreadable sources must
 * show a toast.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.MotionEvent;

import com.oneclick.imagecut.editor.R;

import java.io.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
	CropActivity a;
	CropImageView v;
	File file;

	@Before
	public void setUp() throws IOException {
		AppTestSupport.pauseTasks();
		// 600 x 400: red top-left quarter, blue elsewhere.
		Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Canvas c = new Canvas(b);
		c.clipRect(0, 0, 300, 200);
		c.drawColor(Color.RED);
		file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void open() {
		// The screen reads the picture through the file Uri in the intent data.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).setData(Uri.fromFile(file));
		a = Robolectric.buildActivity(CropActivity.class, i).setup().windowFocusChanged(true).get();
		// Runs the loading tasks the screen queued, so the preview is ready before the view is
		// read.
		AppTestSupport.settle();
		v = a.cropImageView;
	}

	// Touches the preview point (x, y) of the 300 x 200 preview, through the activity.
	void touch(int action, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float s = Math.min(v.getWidth() / 300f, v.getHeight() / 200f);
		// Adds the view's window position and the centring margin, because dispatchTouchEvent
		// takes window coordinates; with s = 2, preview point (150, 100) sits 300 and 200 px past
		// the margin.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + (v.getWidth() - 300 * s) / 2 + x * s,
				at[1] + (v.getHeight() - 200 * s) / 2 + y * s, 0));
	}

	Bitmap done() throws IOException {
		a.doneButton.performClick();
		AppTestSupport.settle();
		assertEquals(EraserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The result is read back from the file the editor loads.
		return BitmapFactory.decodeFile(ImageFileStore.fileFor(a, ImageFileStore.EDIT_IMAGE_KEY).getPath());
	}

	@Test
	public void showsThePhoto() {
		open();
		assertTrue(a.doneButton.isEnabled());
		// Sampled to the screen's budget; the whole image is chosen and drawn fitted and centred.
		assertEquals(new Rect(0, 0, 300, 200), v.getCropRect());
		Bitmap screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(screen));
		// Ten pixels up and left of the centre fall in the red quarter; ten pixels down and right
		// fall in the blue.
		assertEquals(Color.RED, screen.getPixel(v.getWidth() / 2 - 10, v.getHeight() / 2 - 10));
		assertEquals(Color.BLUE, screen.getPixel(v.getWidth() / 2 + 10, v.getHeight() / 2 + 10));
	}

	@Test
	public void cornerAndDoneSaveTheChosenPart() throws IOException {
		open();
		touch(MotionEvent.ACTION_DOWN, 298, 199);
		// Dragging the bottom-right corner to the preview centre chooses the red top-left quarter,
		// which is 300 x 200 source pixels.
		touch(MotionEvent.ACTION_MOVE, 150, 100);
		Bitmap edit = done();
		assertEquals(300, edit.getWidth());
		assertEquals(200, edit.getHeight());
		assertEquals(Color.RED, edit.getPixel(299, 199));
		// The crop screen stays open under the editor.
		assertFalse(a.isFinishing());
	}

	@Test
	public void rectangleStaysInsideWithMinimumSizeAndIgnoresTouchesWhenDisabled() {
		open();
		touch(MotionEvent.ACTION_DOWN, 1, 1);
		// Dragging the top-left corner far past the bottom-right only shrinks the box: the right
		// and bottom edges stay, and the box stops at its minimum size.
		touch(MotionEvent.ACTION_MOVE, 900, 900);
		Rect r = v.getCropRect();
		assertEquals(300, r.right);
		assertEquals(200, r.bottom);
		float s = Math.min(v.getWidth() / 300f, v.getHeight() / 200f);
		// The minimum is 48 dp measured on screen, checked within 2 px.
		assertEquals(48 * a.getResources().getDisplayMetrics().density, r.width() * s, 2);
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		touch(MotionEvent.ACTION_MOVE, -900, -900);
		// A drag started inside the box moves it whole, and it is clamped at the top-left corner.
		assertEquals(new Rect(0, 0, r.width(), r.height()), v.getCropRect());
		a.setButtonsEnabled(false);
		touch(MotionEvent.ACTION_DOWN, r.width() / 2, r.height() / 2);
		touch(MotionEvent.ACTION_MOVE, 150, 100);
		// With the buttons disabled, the drag is ignored.
		assertEquals(new Rect(0, 0, r.width(), r.height()), v.getCropRect());
	}

	@Test
	public void largeSourceIsScaledToTheBudget() throws IOException {
		open();
		Bitmap edit = done();
		int budget = CropActivity.getPixelBudget(a), pixels = edit.getWidth() * edit.getHeight();
		// The whole image fills the pixel budget to within 2 % without passing it and keeps the
		// 1.5 width-to-height ratio.
		assertTrue(pixels <= budget && pixels > budget * 0.98);
		assertEquals(1.5, edit.getWidth() / (double) edit.getHeight(), 0.01);
	}

	@Test
	public void unreadableSourcesShowMessages() throws IOException {
		open();
		// Deleting the source after it opens makes the done step fail to read it.
		file.delete();
		a.doneButton.performClick();
		AppTestSupport.settle();
		assertEquals(a.getString(R.string.crop_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(a.doneButton.isEnabled());
		// The failure leaves done enabled and starts no editor.
		assertNull(shadowOf(a).getNextStartedActivity());
		try (Writer w = new FileWriter(file)) {
			w.write("not an image");
		}
		open();
		assertEquals(a.getString(R.string.crop_not_an_image), ShadowToast.getTextOfLatestToast());
		// A file that does not decode as an image closes the screen when it opens.
		assertTrue(a.isFinishing());
	}

	@Test
	public void helpAndBack() {
		open();
		a.helpButton.performClick();
		// Help shows the crop help text in an alert; back finishes the screen.
		assertEquals(a.getString(R.string.crop_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		a.backButton.performClick();
		assertTrue(a.isFinishing());
	}
}
