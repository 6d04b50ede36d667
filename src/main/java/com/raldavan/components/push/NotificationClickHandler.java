/*
 * Handles taps on push notifications that carry a non-empty custom payload. If app start-up has
 * not finished, the message is parked in AppPrefs.pushMessage and the splash screen is launched
 * with intent_for_init set; otherwise PushRouter opens the matching screen at once.
 */
package com.raldavan.components.push;

import android.content.Context;
import android.content.Intent;

import com.raldavan.activity.SplashActivity;
import com.raldavan.config.AppPrefs;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {

	final PushManager manager;

	NotificationClickHandler(PushManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void dealWithCustomAction(final Context context, final UMessage message) {
		if (message.custom.length() > 0) {
			if (!AppPrefs.initFinished) {
				AppPrefs.pushMessage=message;
				Intent intent = new Intent();
				intent.putExtra("intent_for_init", true);
				intent.setClass(context, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				PushRouter.route(context, message);
			}
		}
	}
}
