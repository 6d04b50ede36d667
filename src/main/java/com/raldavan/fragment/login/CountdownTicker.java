/*
 * The countdown callback posts this with a one-second delay, and it sends the next
 * COUNTDOWN_MESSAGE, so each tick schedules the one after it.
 */
package com.raldavan.fragment.login;

/**
 * 描述：触发下一次倒计时消息
 */
class CountdownTicker implements Runnable {
    final CodeLoginFragment fragment;
    CountdownTicker (CodeLoginFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        // Sends the tick message that CodeLoginCountdownCallback handles.
        fragment.countdownHandler.sendEmptyMessage(CodeLoginFragment.COUNTDOWN_MESSAGE);
    }
}
