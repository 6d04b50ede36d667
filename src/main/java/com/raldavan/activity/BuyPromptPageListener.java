/*
 * Responds when the reader's pager reaches its screen limit. It logs the event and, outside
 * single-type builds, shows a buy prompt quoting the issue price. The prompt carries
 * AddToTrollyClickListener and CancelBuyClickListener, and each gets this instance so it can reach
 * the reader activity.
 */
package com.raldavan.activity;

import com.raldavan.R;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppUtils;
import com.raldavan.util.DebugLog;
import com.raldavan.util.EventLogger;
import com.raldavan.widget.RaldavanViewPager;

class BuyPromptPageListener implements RaldavanViewPager.ScreenLimitListener {

    final ReaderMainActivity activity;

    BuyPromptPageListener(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenLimitReached(int i) {
        EventLogger.log(11, "read_buy");
        // Single-type builds show no prompt and only write a debug line.
        if (!AppUtils.isSingleType()) {
            DialogHelper.getInstance().showMenuDialogWithListeners(activity.currentActivity, activity.getString(R.string.dialog_title_tips),
                    activity.getString(R.string.info_message_buytips, activity.getPriceText()),
                    activity.getString(R.string.operate_cancel), activity.getString(R.string.action_message_add_to_trolly),
                    new AddToTrollyClickListener(this), new CancelBuyClickListener(this));
        } else {
            DebugLog.debug("----");
        }
    }
}
