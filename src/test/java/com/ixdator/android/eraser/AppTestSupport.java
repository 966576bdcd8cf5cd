package com.ixdator.android.eraser;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's AsyncTasks on demand, so a test can let the whole chain of tasks settle. */
final class AppTestSupport {
	/**
	 * Shared by all tasks in the running test; pauseTasks replaces it for each test.
	 */
	private static PausedExecutorService executor;

	/** Call before the first task starts (in @Before). */
	static void pauseTasks() {
		executor = new PausedExecutorService();
		// From here on, tasks queue in this executor instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** Runs queued background work and the main looper in turn until neither has work left. */
	static void settle() {
		int ran;
		// Each round can queue more work: an onPostExecute may start another task, as
		// RestoreStateTask does with its save.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			ran = executor.runAll();
		} while (ran > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves the picture as the crop screen does, opens the editor on it and lets its load finish. */
	static ActivityController<EraserActivity> startEditor(Bitmap picture) {
		// The editor reads its picture from the EDIT_IMAGE_KEY file, so the file must exist before
		// the activity is built.
		ImageFileStore.save(ImageFileStore.fileFor(RuntimeEnvironment.getApplication(), ImageFileStore.EDIT_IMAGE_KEY), picture);
		ActivityController<EraserActivity> controller = Robolectric.buildActivity(EraserActivity.class).setup();
		// Lets the restore task and the first marker save finish.
		settle();
		return controller;
	}
}
