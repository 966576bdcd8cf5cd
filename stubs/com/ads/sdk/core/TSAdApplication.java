/*
 * Stand-in for the ad SDK's application class (an ad service, not rebuilt here): a plain Application.
 */
package com.ads.sdk.core;

import android.app.Application;

public class TSAdApplication extends Application {
}
