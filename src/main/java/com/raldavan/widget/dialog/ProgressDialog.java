/*
 * Dialog with a progress bar driven from outside through ProgressUpdater. The bar, the completion
 * listener and a main-looper Handler are static, so all instances share them. onCreate stores the
 * latest bar and sendProgress posts a WHAT_PROGRESS message. ProgressHandlerCallback then sets the
 * bar and, at exactly 100, fires and clears the listener. onDismissed drops the bar reference.
 */
package com.raldavan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.raldavan.R;

public class ProgressDialog extends BaseDialog {

    public Runnable completionTask;
    private String message;
    private ProgressUpdater progressSender;
    private boolean running = false;
    /**
     * Static, so the newest setter call replaces the listener for every ProgressDialog; it is
     * cleared after it fires once.
     */
    static OnProgressCompleteListener progressCompleteListener;
    /**
     * Holds the bar of the most recently created dialog until that dialog is dismissed.
     */
    static ProgressBar progressBar;
    /**
     * Bound to the main looper, so messages from sendProgress are handled on the main thread
     * whatever thread sends them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper(), new ProgressHandlerCallback());
    /**
     * Matched in ProgressHandlerCallback.
     */
    static final int WHAT_PROGRESS = 0x001;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setProgressCompleteListener(OnProgressCompleteListener progressCompleteListener) {
        // Written through an instance but stored in the static field.
        this.progressCompleteListener = progressCompleteListener;
    }

    public void setProgressSender(ProgressUpdater progressSender) {
        this.progressSender = progressSender;
    }

    public void setCompletionTask(Runnable completionTask) {
        this.completionTask = completionTask;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Runnable getCompletionTask() {
        return completionTask;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_dialog_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        progressBar = ((ProgressBar) findViewById(R.id.item_dialog_pb));
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Clearing the bar makes later progress messages skip the bar update through the
        // callback's null check. The handler stays for the next dialog.
        progressBar = null;
    }

    public interface OnProgressCompleteListener {
        public void onProgressComplete();
    }

    public static class ProgressDialogBuilder extends BaseDialogBuilder {

        private ProgressDialog dialog;

        public ProgressDialogBuilder(Context context, int gravity) {
            super(context, gravity);
            if (gravity == Gravity.BOTTOM) {
                dialog = new ProgressDialog(context, R.style.BottomDialogStyle);
            } else {
                dialog = new ProgressDialog(context, R.style.CenterDialogStyle);
            }
            setDialog(dialog);
        }

        public ProgressDialogBuilder setProgressCompleteListener(OnProgressCompleteListener listener) {
            dialog.setProgressCompleteListener(listener);
            return this;
        }

        public ProgressDialogBuilder setProgressSender(ProgressUpdater sender) {
            dialog.setProgressSender(sender);
            return this;
        }

        public ProgressDialogBuilder setCompletionTask(Runnable completionTask) {
            dialog.setCompletionTask(completionTask);
            return this;
        }
    }

    public static class ProgressUpdater {
        /**
         * Keeps the last message sent; each sendProgress call builds a new one.
         */
        Message message;

        /**
         * Handler.sendMessage queues the message on the main looper, so this may be called from
         * any thread; progress goes to setProgress, and exactly 100 triggers completion.
         */
        public void sendProgress(int progress) {
            message = new Message();
            message.what = WHAT_PROGRESS;
            message.arg1 = progress;
            handler.sendMessage(message);
        }
    }
}
