package com.ixdator.android.eraser;

import android.app.Activity;
import android.os.Bundle;

/**
 * The base of the app's screens.
 */
public class EraserBaseActivity extends Activity {

	/** This screen, set in onCreate; MainActivity hands it to PreloadRunnable. */
	Activity currentActivity;

	/**
	 * Subclasses must call super.onCreate for currentActivity to be set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
	}
}
