/*
 * Opens a mail chooser pre-filled with a diagnostic report, then finishes at once, with no layout
 * of its own. launch passes an optional message as an extra. onCreate writes a notice, then app
 * version, OS, VM, ABI, device model, display size, locale and storage state. Next it appends any
 * msg query parameter of a VIEW URI and any extra message, then a request for details. Optional
 * sections sit in try blocks that ignore failures, so a failing lookup just leaves its line out.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.oneclick.imagecut.editor.R;

import java.util.Locale;

public class SupportMailActivity extends Activity {

	public static void launch(Context context, String message) {
		Intent intent = new Intent(context, SupportMailActivity.class);

		intent.putExtra("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE", message);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String body = "";
		String separator = "------------------------------------------------------------";
		Locale defaultLocale = Locale.getDefault();
		String lang = defaultLocale.getLanguage();

		body += separator + "\n";
		// The Japanese text is chosen only for the language code ja; every other language gets
		// English.
		if (lang.equals("ja")) {
			body += "この情報は削除しないで下さい。" + "\n";
		} else {
			body += "Please don't delete this information." + "\n";
		}
		body += separator + "\n";
		body += "App : This is for Android" + "\n";
		try {
			PackageManager packageManager = this.getPackageManager();
			String packageName = this.getPackageName();

			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);

			// If the package lookup throws, the version line is omitted.
			body += "Ver : " + packageInfo.versionName + " ( " + packageInfo.versionCode + " )" + "\n";
		} catch (Exception ignored) {
		}
		body += "OS : Android " + Build.VERSION.RELEASE + " ( " + Build.VERSION.SDK_INT + " )" + "\n";
		try {
			String version = System.getProperty("java.vm.version");

			body += "VM : " + version + "\n";
		} catch (Exception ignored) {
		}
		body += "ABI : " + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "\n";
		body += "Model : " + Build.MANUFACTURER + ", " + Build.MODEL + "\n";
		Point displaySize = DisplayUtil.getDisplaySize(this);
		body += "Display : " + displaySize.x + " x " + displaySize.y + "\n";
		body += "Language : " + Locale.getDefault() + "\n";
		body += "ExternalStorageState : " + Environment.getExternalStorageState() + "\n";
		body += "ExternalStorageEmulated : " + Environment.isExternalStorageEmulated() + "\n";
		try {
			Intent intent = this.getIntent();
			String action = intent.getAction();

			// A VIEW intent may carry text in its msg query parameter; for example, a URI ending
			// in ?msg=crash adds a separator and then crash.
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = intent.getData();

				if (uri != null) {
					String msg = uri.getQueryParameter("msg");

					if (msg != null) {
						body += separator;
						body += "\n";
						body += msg;
						body += "\n";
					}
				}
			}
		} catch (Exception ignored) {
		}
		try {
			Intent intent = this.getIntent();
			// getExtras returns null when the intent has no extras; the resulting exception is
			// caught and this section is skipped. Both message sections can appear together.
			Bundle bundle = intent.getExtras();
			String msg = bundle.getString("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE");

			if (msg != null) {
				body += separator;
				body += "\n";
				body += msg;
				body += "\n";
			}
		} catch (Exception ignored) {
		}
		body += separator + "\n";
		if (lang.equals("ja")) {
			body += "問題について、詳しく教えて頂けますでしょうか？アプリ改善の参考にさせて頂きます。宜しくお願い致します。" + "\n";
		} else {
			body += "Could you please inform us about the problem ? We would like to keep improving this app." + "\n";
		}
		body += separator + "\n";
		body += "\n";

		Intent sendIntent = new Intent();

		sendIntent.setAction(Intent.ACTION_SENDTO);
		// A mailto: URI with ACTION_SENDTO limits the chooser to apps that handle mail addresses.
		sendIntent.setData(Uri.parse("mailto:" + "support@support-mail.example"));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "This is for Android");
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

		startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.report_a_problem_ask)));

		// Finishing right away keeps this screen off the back stack once the chooser opens.
		this.finish();
	}
}
