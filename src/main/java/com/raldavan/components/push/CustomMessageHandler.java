/*
 * Customises Umeng push handling: custom messages get a click track and a toast, notifications
 * with builder_id 1 use an app-specific remote layout, and every incoming message is passed to the
 * library first, then saved and dispatched through PushManager.
 */
package com.raldavan.components.push;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import com.raldavan.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class CustomMessageHandler extends UmengMessageHandler {

	final PushManager manager;

	CustomMessageHandler(final PushManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void dealWithCustomMessage(final Context context, final UMessage message) {
		// new Handler() binds to the calling thread's looper, so the task runs later on that
		// thread instead of inline.
		new Handler().post(new MessageClickTask(this, context, message));
	}

	/**
	 * 自定义消息的通知样式，仅对"通知"类消息有效
	 * **/
	@Override
	public Notification getNotification(Context context, UMessage msg) {
		Notification notification = null;

		// Only builder_id 1 gets the custom view; any other id falls back to the library's default
		// notification.
		switch (msg.builder_id) {
		case 1:
			android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
			RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.umeng_notification_view);
			myNotificationView.setTextViewText(R.id.notification_title, msg.title);
			myNotificationView.setTextViewText(R.id.notification_text, msg.text);
			myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
			myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
			builder.setContent(myNotificationView);
			builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
			notification = builder.build();
			// contentView is set again on the built notification so the custom layout is used as
			// its body.
			notification.contentView = myNotificationView;
			break;
		default:
			notification = super.getNotification(context, msg);
			break;
		}

		return notification;
	}
	@Override
	public void handleMessage(Context context, UMessage uMessage) {
		// The superclass runs first; the message is then stored in the database and broadcast in
		// that order.
		super.handleMessage(context, uMessage);

		manager.saveMessage(uMessage);

		manager.dispatchMessage(uMessage);
	}

}
