/*
 * Application subclass that leaves all startup work to its ad-enabled base class.
 */
package com.ixdator.android.eraser;

import com.ads.sdk.core.TSAdApplication;

public class PLsApplication extends TSAdApplication {

    /**
     * 要比Activity的开始函数更早的函数
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
