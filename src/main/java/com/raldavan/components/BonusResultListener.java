/*
 * Reacts to a loaded bonus list by opening a tip dialog activity, but only while the app is in the
 * foreground; the lists themselves are not read. A MessageModel carries the title and text, and
 * BonusDetailActivity is passed as des_class to MessageDialogActivity.
 */
package com.raldavan.components;

import android.content.Context;
import android.content.Intent;

import com.raldavan.R;
import com.raldavan.activity.BonusDetailActivity;
import com.raldavan.activity.MessageDialogActivity;
import com.raldavan.business.BonusManager;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.MessageModel;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusResultListener implements BonusManager.BonusListListener {
	final MesssageBroadcastReceiver receiver;
	final Context context;

	BonusResultListener(MesssageBroadcastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onBonusList(List<BonusModel> bonusList, List<BonusModel> filteredBonus) {
		if (AppUtils.isAppInForeground(context)) {
			Intent intent = new Intent();
			MessageModel msg = new MessageModel();
			msg.setTitle(context.getString(R.string.dialog_title_tips));
			msg.setContext(context.getString(R.string.bonus_tips_getbonus));
			intent.putExtra("handle_msg", msg);
			intent.putExtra("des_class", BonusDetailActivity.class);
			intent.setClass(context, MessageDialogActivity.class);
			// NEW_TASK lets the activity start from a context that need not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
