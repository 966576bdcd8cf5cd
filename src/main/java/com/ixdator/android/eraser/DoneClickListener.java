package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

/** Saves the edited picture for the feather screen and opens it. */
final class DoneClickListener implements View.OnClickListener {
	final EraserActivity activity;

	DoneClickListener(EraserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Saved before the next screen starts, since FeatherLoadTask reads this same file.
		ImageFileStore.save(ImageFileStore.fileFor(activity, ImageFileStore.ERASER_RESULT_KEY), activity.eraserBitmap);
		activity.startActivity(new Intent(activity, FeatherActivity.class));
	}
}
