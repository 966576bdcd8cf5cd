/*
 * Stand-in for the support class that the ad SDK bundles under this package: hands on to the
 * framework's own permission calls.
 */
package androids.support.v4.app;

import android.app.Activity;
import android.content.Context;

public final class ActivityCompat {
	private ActivityCompat() {
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
