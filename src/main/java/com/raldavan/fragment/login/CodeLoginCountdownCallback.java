/*
 * Runs the get-code countdown on the fragment's main-thread handler. Each COUNTDOWN_MESSAGE
 * decrements countdownSeconds, shows the count on the disabled get-code view and posts
 * countdownTask one second later, which sends the next message. When the count reaches zero, the
 * view is re-enabled with the plain retry text.
 */
package com.raldavan.fragment.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.raldavan.R;

/**
 * 描述：获取验证码后的倒计时消息处理
 */
class CodeLoginCountdownCallback implements Handler.Callback {
    final CodeLoginFragment fragment;
    CodeLoginCountdownCallback (CodeLoginFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Only the countdown tick is handled.
        switch (msg.what) {
            case CodeLoginFragment.COUNTDOWN_MESSAGE:
                Activity activity = fragment.getActivity();
                // A tick is dropped once the activity is gone or finishing, and because nothing is
                // posted then, the chain of ticks ends there.
                if ((activity != null) && !activity.isFinishing()) {
                    if (fragment.countdownSeconds != 0) {
                        // The decrement comes first, so starting from 60 the view shows 59S down
                        // to 0S, and the tick after 0S re-enables it.
                        fragment.countdownSeconds--;
                        fragment.getCodeView.setEnabled(false);
                        fragment.getCodeView.setText(activity
                                .getString(R.string.verify_mobile_retry)
                                + "(" + fragment.countdownSeconds + "S)");
                        fragment.countdownHandler.postDelayed(fragment.countdownTask, 1000L);

                    } else {
                        fragment.getCodeView.setEnabled(true);
                        fragment.getCodeView.setText(fragment.getActivity().
                            getString(R.string.verify_mobile_retry));
                    }
                }

            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }
}
