/*
 * Feathers the edges of an image with native routines from the eraser library. The user picks a
 * smooth level from 0 to 5 with six buttons. applyFeather copies sourceBitmap's pixels into int
 * arrays, runs native passes that read one array and write the other, and writes the result into
 * resultBitmap. The background toggles between bright and dark, and both the level and background
 * are kept in the instance state and restored in onCreate. FeatherLoadTask is started last,
 * holding the back and done buttons, which begin non-clickable.
 */
package com.ixdator.android.eraser;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import com.oneclick.imagecut.editor.R;
import com.ads.sdk.core.Utils.TSResourceUtil;
import com.ads.sdk.core.Utils.AdLifecycle;
import com.ads.sdk.core.Views.TSBannerAdViewEx;

@SuppressLint("ClickableViewAccessibility")
public class FeatherActivity extends EraserBaseActivity {

	static {
		// The static initializer loads the native library before any native method can run; if it
		// cannot load, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("eraser");
	}

	/**
	 * As applyFeather calls them, src and dst are ARGB arrays of width*height pixels, and the
	 * result is read from dst.
	 */
	public native void nativeSmooth(int[] src, int[] dst, int width, int height);
	public native void nativeClip1Px(int[] src, int[] dst, int width, int height);
	public native void nativeRemoveSpike(int[] src, int[] dst, int width, int height);

	FrameLayout canvasFrame;
	Bitmap resultBitmap;
	Bitmap sourceBitmap;
	EraserImageView imageView;
	Button backgroundButton;
	/**
	 * Indexed by smooth level, so button i selects level i.
	 */
	Button[] smoothButtons;
    private TSBannerAdViewEx mAdBannerView;

	/**
	 * Valid range is 0 to length-1 of smoothButtons; out-of-range values are reset to 1 by
	 * updateSmoothSelection.
	 */
	int smoothLevel = 1;
	boolean isBright = true;

	final void applyBackground() {
		Resources resources = this.getResources();

		if (isBright) {
			canvasFrame.setBackgroundDrawable(resources.getDrawable(R.drawable.canvas_bright));

			backgroundButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_background_bright, 0, 0);
		} else {
			canvasFrame.setBackgroundDrawable(resources.getDrawable(R.drawable.canvas_dark));

			backgroundButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_background_dark, 0, 0);
		}
	}

	final void updateSmoothSelection() {
		// For example, a restored value of 7 or -1 becomes 1 before the buttons are updated.
		if (smoothLevel < 0 || smoothLevel >= smoothButtons.length) smoothLevel = 1;

		for (int i = 0; i < smoothButtons.length; i++) {
			if (i == smoothLevel) {
				smoothButtons[i].setSelected(true);
			} else {
				smoothButtons[i].setSelected(false);
			}
		}
	}

	/**
	 * Level 0 copies pixels unchanged. Level n of 1 or more runs n-1 rounds of spike removal plus
	 * 1px clipping, then one spike removal and a smooth. Level 3, for example, does two rounds and
	 * then the final pair.
	 */
	final void applyFeather() {
		int picWidth = sourceBitmap.getWidth();
		int picHeight = sourceBitmap.getHeight();

		if (smoothLevel == 0) { // special case: No effect
			int[] workBuffer = new int[picWidth * picHeight];

			sourceBitmap.getPixels(workBuffer, 0, picWidth, 0, 0, picWidth, picHeight);

			resultBitmap.setPixels(workBuffer, 0, picWidth, 0, 0, picWidth, picHeight);
		} else {
			int[] workBuffer = new int[picWidth * picHeight];

			sourceBitmap.getPixels(workBuffer, 0, picWidth, 0, 0, picWidth, picHeight);

			int[] workBuffer2;

			// The output buffer starts as a copy of the input, so both arrays hold the same pixels
			// before the first pass.
			workBuffer2 = workBuffer.clone();

			for (int level = this.smoothLevel; level > 1; level--) {
				nativeRemoveSpike(workBuffer, workBuffer2, picWidth, picHeight);
				// Copying back makes the next pass read this pass's output.
				System.arraycopy(workBuffer2, 0, workBuffer, 0, workBuffer2.length);

				nativeClip1Px(workBuffer, workBuffer2, picWidth, picHeight);
				System.arraycopy(workBuffer2, 0, workBuffer, 0, workBuffer2.length);
			}

			nativeRemoveSpike(workBuffer, workBuffer2, picWidth, picHeight);
			System.arraycopy(workBuffer2, 0, workBuffer, 0, workBuffer2.length);

			// The smooth result stays in workBuffer2, which is the array written to the bitmap.
			nativeSmooth(workBuffer, workBuffer2, picWidth, picHeight);

			// setPixels requires resultBitmap to be mutable and at least picWidth x picHeight, or
			// it throws.
			resultBitmap.setPixels(workBuffer2, 0, picWidth, 0, 0, picWidth, picHeight);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        AdLifecycle.onActivityCreate(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.feather);

		Button backButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherTitleAndBackButton);
		Button helpButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherHelpButton);
		Button doneButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherDoneButton);

		backButton.setOnClickListener(new FeatherBackClickListener(this));
		// Back stays non-clickable until the load task, which receives this button, has run.
		backButton.setClickable(false);

		helpButton.setOnClickListener(new FeatherHelpClickListener(this));

		doneButton.setOnClickListener(new FeatherDoneClickListener(this));
		doneButton.setClickable(false);

		canvasFrame = (FrameLayout) findViewById(com.oneclick.imagecut.editor.R.id.featherFrameLayout);

		backgroundButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherBackgroundColorButton);
		backgroundButton.setOnClickListener(new FeatherBackgroundClickListener(this));

		// Defaults to dark; getBoolean also yields false when no saved state holds the key.
		isBright = false;

		if (savedInstanceState != null) {
			isBright = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
		}

		this.applyBackground();

		imageView = (EraserImageView) findViewById(com.oneclick.imagecut.editor.R.id.featherImageView);

		imageView.setOnTouchListener(new FeatherTouchListener(this));

		smoothButtons = new Button[6];

		smoothButtons[0] = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherSmoothButton_0);
		smoothButtons[1] = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherSmoothButton_1);
		smoothButtons[2] = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherSmoothButton_2);
		smoothButtons[3] = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherSmoothButton_3);
		smoothButtons[4] = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherSmoothButton_4);
		smoothButtons[5] = (Button) findViewById(com.oneclick.imagecut.editor.R.id.featherSmoothButton_5);

		for (int sIndex = 0; sIndex < smoothButtons.length; sIndex++) {
			smoothButtons[sIndex].setOnClickListener(new SmoothButtonClickListener(this, sIndex));
		}

		if (savedInstanceState != null) {
			// getInt yields 0 when the key is absent, which would select the no-effect level.
			smoothLevel = savedInstanceState.getInt("KEY_OF_SMOOTH_VALUE");
		}

		this.updateSmoothSelection();

		new FeatherLoadTask(this, backButton, doneButton).execute();

        mAdBannerView = (TSBannerAdViewEx) findViewById(TSResourceUtil.getId(this, "ad_banner_id"));
	}

    @Override
    protected void onDestroy() {
        AdLifecycle.onActivityPause(this);
        mAdBannerView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AdLifecycle.onActivityPause(this);
        mAdBannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AdLifecycle.onActivityResume(this);
        mAdBannerView.onResume();
        super.onResume();
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match those read back in onCreate.
		outState.putInt("KEY_OF_SMOOTH_VALUE", smoothLevel);

		outState.putBoolean("KEY_OF_IS_BRIGHT", isBright);

		super.onSaveInstanceState(outState);
	}

}
