/*
 * Shares the app as plain text. It disables the main buttons, builds a message holding the app
 * name and a store link that ends in the package name, and opens a chooser titled with the share
 * label.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

import com.oneclick.imagecut.editor.R;

final class MainShareClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainLoadClickListener.setButtonsEnabled(activity, false);

		// The package name is appended to the store URL string with no separator.
		String text = activity.getString(R.string.main_share_message, activity.getString(R.string.app_name))
				+ "\n" + activity.getString(R.string.main_share_store_url) + activity.getPackageName();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.button_share)));
	}
}
