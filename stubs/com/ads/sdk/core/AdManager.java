/*
 * Stand-in for the ad SDK's manager (an ad service, not rebuilt here). It has no ads to show, so
 * Back on the main screen simply leaves it.
 */
package com.ads.sdk.core;

import android.app.Activity;

public class AdManager {
	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance() {
		return INSTANCE;
	}

	public void attachMainActivity(Activity activity) {
	}

	public void handleBackPressed(Activity activity) {
		activity.finish();
	}
}
