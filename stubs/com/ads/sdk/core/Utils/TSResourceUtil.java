/*
 * Stand-in for the ad SDK's resource helper: looks a view id up by name in the app's package.
 */
package com.ads.sdk.core.Utils;

import android.content.Context;

public final class TSResourceUtil {
	private TSResourceUtil() {
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
