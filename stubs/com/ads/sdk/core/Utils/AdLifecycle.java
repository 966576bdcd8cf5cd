/*
 * Stand-in for the ad SDK's lifecycle hooks (an ad service, not rebuilt here): each call does nothing.
 */
package com.ads.sdk.core.Utils;

import android.app.Activity;

public final class AdLifecycle {
	private AdLifecycle() {
	}

	public static void init_forSplash(Activity activity) {
	}

	public static void onActivityCreate(Activity activity) {
	}

	public static void onLauncherCreate(Activity activity) {
	}

	public static void onContentViewSet(Activity activity) {
	}

	public static void onActivityPause(Activity activity) {
	}

	public static void onActivityResume(Activity activity) {
	}
}
