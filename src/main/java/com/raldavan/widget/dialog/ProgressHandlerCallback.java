/*
 * Handler callback for ProgressDialog's static handler. On WHAT_PROGRESS it moves the current bar
 * to arg1 when a bar is attached. When arg1 is exactly 100, it calls and then clears the
 * completion listener.
 */
package com.raldavan.widget.dialog;

import android.os.Handler;
import android.os.Message;

final class ProgressHandlerCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {

        switch(msg.what) {

            case ProgressDialog.WHAT_PROGRESS:
                if (ProgressDialog.progressBar != null) {
                    ProgressDialog.progressBar.setProgress(msg.arg1);
                }
                if (msg.arg1 == 100) {
                    if (ProgressDialog.progressCompleteListener != null) {
                        ProgressDialog.progressCompleteListener.onProgressComplete();
                    }
                    ProgressDialog.progressCompleteListener = null;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for the
        // plain Handler built in ProgressDialog.
        return false;
    }
}
