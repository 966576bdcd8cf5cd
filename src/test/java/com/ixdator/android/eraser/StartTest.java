/*
 * Checks how MainActivity starts. The package's launcher intent resolves to it and shows all five
 * main buttons. A start without FLAG_ACTIVITY_NEW_TASK makes it finish and relaunch itself as a
 * new launcher task.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oneclick.imagecut.editor.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartShowsTheMainScreen() {
		Context context = RuntimeEnvironment.getApplication();
		// The running application must be PLsApplication.
		assertTrue(context instanceof PLsApplication);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		// Setup runs the full lifecycle with the launcher intent, which must not lead into the
		// restart path.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertFalse(activity.isFinishing());
		int[] buttons = {R.id.mainLoadButton, R.id.mainHelpButton, R.id.mainTroubleButton, R.id.mainMailButton, R.id.mainShareButton};
		for (int id : buttons) {
			// isShown needs the view and every ancestor visible, so each button must actually be
			// on screen, not just inflated.
			assertTrue(activity.findViewById(id).isShown());
		}
	}

	@Test
	public void startWithoutNewTaskRestartsAsLauncherTask() {
		// Only create runs, and without NEW_TASK that alone makes the activity finish and start
		// its relaunch.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// The relaunch carries the launcher category and NEW_TASK, the kind of start the first
		// test shows staying open.
		assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
