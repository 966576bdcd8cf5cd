/*
 * Stand-in for the ad SDK's banner (an ad service, not rebuilt here): an empty view in the banner's
 * place that shows no ad.
 */
package com.ads.sdk.core.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TSBannerAdViewEx extends View {
	public TSBannerAdViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
