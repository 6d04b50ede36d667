/*
 * Once app initialisation ends, lets the splash activity route onward, whether or not
 * initialisation succeeded.
 */
package com.raldavan.activity;

import com.raldavan.components.AppInitManager;

class SplashCallback implements AppInitManager.InitListener {
    final SplashActivity activity;
    SplashCallback(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(boolean success) {
        activity.routeOnStart();
    }
}
