/*
 * TimerTask that sets MainActivity.timerFinished to true when it fires, which happens on the
 * Timer's own thread.
 */
package com.raldavan.activity;

import java.util.TimerTask;

class MainTimerTask extends TimerTask {

    final MainActivity activity;

    MainTimerTask(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.timerFinished = true;
    }
}
