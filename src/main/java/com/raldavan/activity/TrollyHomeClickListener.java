/*
 * Returns from the cart to the main screen's bookstore tab.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.view.View;

import com.raldavan.model.event.TabChangeEvent;

import de.greenrobot.event.EventBus;

class TrollyHomeClickListener implements View.OnClickListener {
    final TrollyActivity activity;
    TrollyHomeClickListener(final TrollyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.currentActivity, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing main activity in the task rather than
        // stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        // The tab change is posted as sticky so that the main screen can still receive it if it
        // subscribes after this post.
        EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.BOOKSTORE));
    }
}
