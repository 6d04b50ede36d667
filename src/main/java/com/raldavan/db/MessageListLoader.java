package com.raldavan.db;

import com.raldavan.business.MessageListCallback;
import com.raldavan.db.model.MessageModel;

/**
 * Runnable that hands the stored messages to the callback. The query is set up on the id property
 * and, unlike MessageLoader, takes no filter value.
 */
class MessageListLoader implements Runnable {
	final DaoManager session;
	final MessageModelDao dao;
	final MessageListCallback callback;

	MessageListLoader(DaoManager session, MessageModelDao dao, MessageListCallback callback) {
		this.session = session;
		this.dao = dao;
		this.callback = callback;
	}

	@Override
	public void run() {
		
		de.greenrobot.a.e.i<MessageModel> query = dao.l();
		query.b(MessageModelDao.Properties.id);
		
		if (callback != null) {
			callback.onMessageList(query.d());
		}
	}
}
