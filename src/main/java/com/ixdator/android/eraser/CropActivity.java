/*
 * Crop screen for the image whose URI arrives as the intent's data. onCreate builds the back, help
 * and done buttons and the crop view, then disables them. The first time the window gains focus, a
 * CropInitTask is started, once per instance, guarded by initStarted. After that, onResume
 * re-enables the controls. getPixelBudget sizes work from the display area, and startProcessTask
 * hands multiples of it to CropProcessTask, while the ad banner follows the activity's pause,
 * resume and destroy calls.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.oneclick.imagecut.editor.R;
import com.ads.sdk.core.Utils.TSResourceUtil;
import com.ads.sdk.core.Utils.AdLifecycle;
import com.ads.sdk.core.Views.TSBannerAdViewEx;

public class CropActivity extends EraserBaseActivity {

	/**
	 * Display width times height, scaled by 1.05 and truncated to int; for example, 1080 x 1920
	 * gives 2,073,600 and then 2,177,280.
	 */
	public static int getPixelBudget(Activity activity) {
		Point screenSize = DisplayUtil.getDisplaySize(activity);

		return (int) (screenSize.x * screenSize.y * 1.05);
	}

	// Starts the crop processing with buffer sizes derived from the screen's pixel budget.
	static void startProcessTask(CropActivity activity) {
		int pixelBudget = getPixelBudget(activity);

		// With a budget of 2,177,280 the three sizes passed are 4,354,560, 2,177,280 and
		// 8,709,120.
		new CropProcessTask(activity, pixelBudget * 2, pixelBudget, pixelBudget * 4).execute();
	}

	Button backButton;
	Button helpButton;
	Button doneButton;

	Uri sourceUri;
	String sourcePath;

	CropImageView cropImageView;

    private TSBannerAdViewEx mAdBannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        AdLifecycle.onActivityCreate(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.crop);

		Intent thisIntent = this.getIntent();

		// A data URI is expected here; MainActivity only starts this screen after setting a
		// non-null URI with setData.
		sourceUri = thisIntent.getData();

		new StringBuilder("URI>str: ").append(sourceUri.toString());

		backButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.cropTitleAndBackButton);
		helpButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.cropHelpButton);
		doneButton = (Button) findViewById(com.oneclick.imagecut.editor.R.id.cropDoneButton);

		backButton.setOnClickListener(new CropBackClickListener(this));
		helpButton.setOnClickListener(new CropHelpClickListener(this));
		doneButton.setOnClickListener(new CropDoneClickListener(this));

		cropImageView = (CropImageView) findViewById(com.oneclick.imagecut.editor.R.id.cropImageView);

        mAdBannerView = (TSBannerAdViewEx) findViewById(TSResourceUtil.getId(this, "ad_banner_id"));

		// Controls stay disabled until the init task has been started from onWindowFocusChanged.
		setButtonsEnabled(false);
	}

	/**
	 * Each control is null-checked, so this can be called whether or not its view was found.
	 */
	final void setButtonsEnabled(boolean enabled) {
		if (backButton != null) backButton.setEnabled(enabled);
		if (helpButton != null) helpButton.setEnabled(enabled);
		if (doneButton != null) doneButton.setEnabled(enabled);

		if (cropImageView != null) cropImageView.setEnabled(enabled);
	}

    @Override
    protected void onDestroy() {
        AdLifecycle.onActivityPause(this);
        mAdBannerView.onDestroy();
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key leaves through finishWithAnimation so it plays the same exit transition as the
		// screen's own back path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	final void finishWithAnimation() {
		this.finish();
		// The custom transition has to be set right after finish() to replace the default exit
		// animation.
		overridePendingTransition(R.anim.crop_finish_enter, R.anim.crop_finish_exit);
	}

    @Override
    protected void onPause() {
        AdLifecycle.onActivityPause(this);
        mAdBannerView.onPause();
        super.onPause();
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    protected void onResume() {
        AdLifecycle.onActivityResume(this);
        mAdBannerView.onResume();
        // Before the first focus event no init task exists, so the controls are left disabled.
        if (initStarted) {
            this.setButtonsEnabled(true);
        }
        super.onResume();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	boolean initStarted = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Focus can toggle many times; the flag makes the init task start only on the first gain
		// of focus.
		if (hasFocus && !initStarted) {
			initStarted = true;

			new CropInitTask(this).execute();
		}
	}
}
