package com.raldavan.activity;

import com.raldavan.components.Initializer;

class SplashCallback implements Initializer.InitListener {
    final SplashActivity activity;
    SplashCallback(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(boolean success) {
        activity.routeOnStart();
    }
}
