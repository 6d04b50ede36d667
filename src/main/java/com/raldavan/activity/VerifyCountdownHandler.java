/*
 * Drives the verify code button countdown for the sign-up screen. Each message 1 counts one second
 * down and schedules the next tick. At zero the button is enabled again.
 */
package com.raldavan.activity;

import android.os.Handler;
import android.os.Message;

import com.raldavan.R;

class VerifyCountdownHandler implements Handler.Callback {

    final RegistActivity activity;

    VerifyCountdownHandler(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Starting from 60, the first message shows 59 and the sixtieth shows 0. The next
                // message finds 0 and re-enables the button, so the code button is locked for
                // about 60 seconds.
                if (activity.countdownSeconds != 0) {
                    activity.countdownSeconds --;
                    activity.getCodeButton.setEnabled(false);
                    activity.getCodeButton.setText(activity.getString(R.string.verify_mobile_retry) + "(" + activity.countdownSeconds + "S)");
                    // countdownTask sends message 1 back to this handler after one second, which
                    // continues the loop.
                    activity.countdownHandler.postDelayed(activity.countdownTask, 1000);
                } else {
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(activity.getString(R.string.verify_mobile_retry));
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
