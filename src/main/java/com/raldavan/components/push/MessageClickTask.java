/*
 * Posted by CustomMessageHandler for each custom message: reports it to Umeng's click tracking,
 * then shows its custom payload as a long toast, which needs a thread with a looper.
 */
package com.raldavan.components.push;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable {

	final CustomMessageHandler handler;
	final Context context;
	final UMessage message;

	MessageClickTask(CustomMessageHandler handler, Context context, UMessage message) {
		super();
		this.handler = handler;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		UTrack.getInstance(context).trackMsgClick(message);
		Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
	}
}
