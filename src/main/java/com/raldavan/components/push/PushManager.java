/*
 * Sets up push handling and fans out incoming messages. init stores the context, gets the Umeng
 * PushAgent with debug mode on, and installs CustomMessageHandler and NotificationClickHandler,
 * both holding this manager. init has to run before messages arrive, because dispatchMessage
 * broadcasts through the stored context. For each message the handler calls saveMessage, which
 * stores title, text, current time, status 0 and the push id through DaoManager, then
 * dispatchMessage, which reads the type from the JSON payload and broadcasts a typed object.
 */
package com.raldavan.components.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.MessageModel;
import com.raldavan.model.beans.push.IMessage;
import com.raldavan.model.beans.push.NewbonusMessage;
import com.raldavan.model.beans.push.NewmagzineMessage;
import com.raldavan.util.TimeUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

public class PushManager {
	private PushAgent pushAgent;
	private Context context;

	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	void saveMessage(UMessage umsg) {
		MessageModel msg = new MessageModel();
		msg.setTitle(umsg.title);
		msg.setDatetime(TimeUtil.getDateTime());
		msg.setContext(umsg.text);
		msg.setStatus(0);
		msg.setPushid(umsg.msg_id);
		DaoManager.getInstance().saveMessage(msg);
	}

	final void dispatchMessage(UMessage message) {
		// Empty payloads are skipped; the JSON is parsed twice, first as IMessage to read the
		// type, then as the concrete class for that type.
		if (message.custom.length() > 0) {
			IMessage base = new Gson().fromJson(message.custom, IMessage.class);
			String type = base.getType();

			// Both handled types use the same action with the type string as extra key, and
			// setPackage keeps the broadcast inside this app; "newmagazine" and unknown types send
			// nothing.
			if (type.equals("racknewissue")) {
				NewmagzineMessage imsg = new Gson().fromJson(message.custom, NewmagzineMessage.class);
				Intent intent = new Intent("com.raldavan.intent.action.message_receiver");
				intent.setPackage(context.getPackageName());
				intent.putExtra(type, imsg);
				context.sendBroadcast(intent);
			} else if (type.equals("newbonus")) {
				NewbonusMessage imsg = new Gson().fromJson(message.custom, NewbonusMessage.class);
				Intent intent = new Intent("com.raldavan.intent.action.message_receiver");
				intent.setPackage(context.getPackageName());
				intent.putExtra(type, imsg);
				context.sendBroadcast(intent);
			} else if (type.equals("newmagazine")) {
				// no action for this type
			}
		}

	}

	public void init(Context context) {
		this.context = context;
		this.pushAgent = PushAgent.getInstance(this.context);
		pushAgent.setDebugMode(true);

		
		CustomMessageHandler messageHandler = new CustomMessageHandler(this);

		pushAgent.setMessageHandler(messageHandler);

		NotificationClickHandler clickHandler = new NotificationClickHandler(this);

		pushAgent.setNotificationClickHandler(clickHandler);
	}

}
