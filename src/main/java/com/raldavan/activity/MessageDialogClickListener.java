/*
 * Routes clicks on MessageDialogActivity's buttons by view id. The close icon and first button
 * finish the activity, and the second button opens the activity's targetClass, if one is set, then
 * dismisses the dialog. Any other id is ignored.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.view.View;

import com.raldavan.R;

class MessageDialogClickListener implements View.OnClickListener {

    final MessageDialogActivity activity;

    MessageDialogClickListener(MessageDialogActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The first button and the close icon just close the dialog activity.
            case R.id.closeBtn:
            case R.id.btn_dialog_menu1:
                activity.finish();
                break;
            case R.id.btn_dialog_menu2:
                if (activity.targetClass != null) {
                    Intent intent = new Intent(activity.context, activity.targetClass);
                    // The forward_home extra is passed on only as true, whatever value the
                    // incoming extra held.
                    if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("forward_home")) {
                        intent.putExtra("forward_home", true);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    activity.startActivity(intent);
                }
                // Runs whether or not a target activity was started.
                activity.dismissDialog();
                break;
            default:
                break;
        }
    }
}
