/*
 * Drives MainActivity under Robolectric through each main-screen button and checks what it starts
 * or shows. Load checks free storage, then opens an image picker whose result leads to
 * CropActivity. Mail and Share start send intents, Help and Trouble show dialogs, and resume and
 * Back clear work files and close the screen. Free space is faked with ShadowStatFs, and
 * AppTestSupport.settle is called after actions whose queued work must finish before asserting.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.oneclick.imagecut.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.pauseTasks();
		// The NEW_TASK flag matters here: StartTest shows that without it MainActivity finishes
		// itself and relaunches as a launcher task.
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
	}

	/** Taps Load with free space just below the need (plus 0) or just above it (plus 1). */
	private void load(int plus) {
		// The threshold in blocks is the pixel budget times 64, divided by 4096. For a budget of
		// 8192 that gives 128 blocks, so plus 0 reports 128 blocks and plus 1 reports 129.
		int blocks = (int) (CropActivity.getPixelBudget(activity) * 64L / 4096) + plus;
		// Total, free and available blocks are all set to the same count for the app's files
		// directory.
		ShadowStatFs.registerStats(activity.getFilesDir(), blocks, blocks, blocks);
		activity.loadButton.performClick();
		// Help is already disabled right after the tap, before settle lets the queued work run.
		assertFalse(activity.helpButton.isEnabled());
		AppTestSupport.settle();
	}

	@Test
	public void loadOpensPickerThenCrop() {
		load(1);
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		// Clears the picker start so that the later null check sees only what onActivityResult
		// itself starts.
		shadowOf(activity).clearNextStartedActivities();
		Uri uri = Uri.parse("content://media/1");
		// Neither a cancelled result that carries a URI nor an OK result without one may start
		// anything.
		activity.onActivityResult(picker.requestCode, Activity.RESULT_CANCELED, new Intent().setData(uri));
		activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Only an OK result carrying a URI opens CropActivity, and the same URI is passed on as
		// its data.
		activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(uri, crop.getData());
	}

	@Test
	public void lowStorageShowsDialogAndOkEnablesButtons() {
		load(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With free space exactly at the threshold, the warning dialog's message names a size.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(" 9 MB"));
		// Confirming the dialog and then settling must re-enable the Load button.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
		assertTrue(activity.loadButton.isEnabled());
	}

	private String mailBody(Intent intent) {
		Activity mail = Robolectric.buildActivity(SupportMailActivity.class, intent).create().get();
		// The started intent wraps the real send intent in EXTRA_INTENT. That intent must be a
		// mailto SENDTO, and the mail activity must finish itself.
		Intent send = shadowOf(mail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("mailto", send.getData().getScheme());
		assertTrue(mail.isFinishing());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void mailOpensSupportMail() {
		activity.mailButton.performClick();
		// Tapping Mail disables Load while the mail screen opens.
		assertFalse(activity.loadButton.isEnabled());
		String body = mailBody(shadowOf(activity).getNextStartedActivity());
		assertTrue(body.contains("\nOS : Android ") && body.contains("\nModel : "));

		// The message lands on its own line in the body, whether it comes through launch or as the
		// msg query parameter of a VIEW URI, where + decodes to a space.
		SupportMailActivity.launch(activity, "extra msg");
		assertTrue(mailBody(shadowOf(activity).getNextStartedActivity()).contains("\nextra msg\n"));
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("app://mail?msg=view+msg"))
				.setClass(activity, SupportMailActivity.class);
		assertTrue(mailBody(view).contains("\nview msg\n"));
	}

	@Test
	public void shareSendsText() {
		activity.shareButton.performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text names the app and ends with an id query holding this package name.
		assertTrue(text.contains("Image Cut Editor") && text.endsWith("?id=" + activity.getPackageName()));
	}

	@Test
	public void helpAndTroubleShowTheirTexts() {
		activity.helpButton.performClick();
		assertEquals(activity.getText(R.string.main_help_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.troubleButton.performClick();
		assertEquals(activity.getText(R.string.main_trouble_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void resumeClearsWorkFilesAndBackFinishes() throws Exception {
		File file = ImageFileStore.fileFor(activity, ImageFileStore.EDIT_IMAGE_KEY);
		assertTrue(file.createNewFile());
		activity.onResume();
		// Deletion may not finish before onResume returns, so the test polls up to 100 times at 20
		// ms, about two seconds, before asserting.
		for (int i = 0; i < 100 && file.exists(); i++) Thread.sleep(20);
		assertFalse(file.exists());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
