/*
 * Launcher screen. If onCreate finds MainActivity started without FLAG_ACTIVITY_NEW_TASK, it
 * relaunches itself as the launcher entry in its own task and finishes. Otherwise it builds the
 * menu buttons, the ad banner and an optional preload thread. A picked image comes back through
 * onActivityResult under FROM_MAIN_REQUEST_CODE, and its URI is forwarded to CropActivity. Static
 * helpers request storage permission and show a low-storage dialog sized from CropActivity's pixel
 * budget.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Button;

import android.support.v4.app.ActivityCompat;

import com.ads.sdk.core.Utils.TSResourceUtil;
import com.ads.sdk.core.Utils.AdLifecycle;
import com.ads.sdk.core.Views.TSBannerAdViewEx;
import com.ads.sdk.core.AdManager;
import com.oneclick.imagecut.editor.R;

public class MainActivity extends EraserBaseActivity {

	/**
	 * Matched in onActivityResult to recognise the result of the image pick.
	 */
	static final int FROM_MAIN_REQUEST_CODE = 2;

	Button helpButton;
	Button troubleButton;
	Button mailButton;
	Button shareButton;
	Button loadButton;
    private TSBannerAdViewEx mAdBannerView;

	/** 写存储权限. */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	/**
	 * 申请存储权限的.
	 */
	private static String[] PERMISSIONS_STORAGE;

	/**
	 * Only write permission is checked, but read and write are requested together under
	 * REQUEST_EXTERNAL_STORAGE. Any exception is printed and swallowed.
	 */
	public static void verifyStoragePermissions(Activity activity) {

		try {

			//检测是否有写的权限

			int permission = ActivityCompat.checkSelfPermission(activity,

					"android.permission.WRITE_EXTERNAL_STORAGE");

			if (permission != PackageManager.PERMISSION_GRANTED) {

				// 没有写的权限，去申请写的权限，会弹出对话框

				ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Each constructed instance reassigns the static permission array with the same two entries
	 * that verifyStoragePermissions requests.
	 */
	public MainActivity() {
		PERMISSIONS_STORAGE = new String[]{
				"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE"};
	}

	static void startLoadTask(MainActivity activity) {
		new MainLoadTask(activity).execute();
	}

	static void showInternalStorageLowDialog(MainActivity activity) {
		Resources resources = activity.getResources();

		// Estimated megabytes the editing buffers need.
		long requiredMegabytes = CropActivity.getPixelBudget(activity) * 4 * 16L / 1024L / 1024L;

		// For a budget of 2,177,280 this gives 2,177,280*4*16 = 139,345,920 bytes, which integer
		// division turns into 132 MB. The 16L makes the multiply long after the int step.
		String message = resources.getText(R.string.internal_storage_is_low_message_1) + " " + requiredMegabytes + " "
				+ resources.getText(R.string.internal_storage_is_low_message_2);

		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
				.setTitle(resources.getText(R.string.internal_storage_is_low_title)).setMessage(message)
				.setPositiveButton(resources.getText(R.string.ok), new StorageLowOkClickListener(activity)).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FROM_MAIN_REQUEST_CODE:
			// Only a successful result carrying a non-null data URI reaches CropActivity; anything
			// else is ignored.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri dataUri = data.getData();

				if (dataUri != null) {
					Intent intent = new Intent(this, CropActivity.class);

					intent.setData(dataUri);

					this.startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
        // Back is handed to the ad manager instead of the default finish.
        AdManager.getInstance().handleBackPressed(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        AdLifecycle.init_forSplash(this);
        AdLifecycle.onActivityCreate(this);
        AdLifecycle.onLauncherCreate(this);

		super.onCreate(savedInstanceState);

		// Only MainActivity itself is checked, not subclasses. In the relaunch branch no layout is
		// set and the buttons and banner stay null, which is why onDestroy null-checks the banner.
		if (this.getClass() == MainActivity.class && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
			Intent resetIntent = new Intent();

			resetIntent.setClassName(this.getPackageName(), MainActivity.class.getName());
			resetIntent.setAction(Intent.ACTION_MAIN);
			resetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			this.startActivity(resetIntent);

			this.finish();
        } else {
			setContentView(R.layout.main);

            AdLifecycle.onContentViewSet(this);

            AdManager.getInstance().attachMainActivity(this);

			// The preload thread runs only when StartupChecker allows it.
			if (StartupChecker.shouldPreload(this)) new Thread(new PreloadRunnable(currentActivity)).start();

			helpButton = (Button) findViewById(R.id.mainHelpButton);
			helpButton.setOnClickListener(new MainHelpClickListener(this));

			troubleButton = (Button) findViewById(R.id.mainTroubleButton);
			troubleButton.setOnClickListener(new MainTroubleClickListener(this));

			mailButton = (Button) findViewById(R.id.mainMailButton);
			mailButton.setOnClickListener(new MainMailClickListener(this));

			shareButton = (Button) findViewById(R.id.mainShareButton);
			shareButton.setOnClickListener(new MainShareClickListener(this));

			loadButton = (Button) findViewById(R.id.mainLoadButton);
			loadButton.setOnClickListener(new MainLoadClickListener(this));

            mAdBannerView = (TSBannerAdViewEx) findViewById(TSResourceUtil.getId(this, "ad_banner_id"));
		}
    }

    @Override
    public void onDestroy() {
        AdLifecycle.onActivityPause(this);
        if (mAdBannerView != null) {
            mAdBannerView.onDestroy();
        }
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

		// A ResumeRunnable is started on a new thread on each resume.
		new Thread(new ResumeRunnable(this)).start();

		// All menu buttons are re-enabled on every resume.
		helpButton.setEnabled(true);
		troubleButton.setEnabled(true);
		mailButton.setEnabled(true);
		shareButton.setEnabled(true);
		loadButton.setEnabled(true);

        mAdBannerView.onResume();
        super.onResume();
	}
}
