/*
 * Loads every stored message, sorted by descending id, and passes the whole list to the callback
 * in a single call.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.MessageListCallback;
import com.raldavan.db.model.MessageModel;

import de.greenrobot.dao.query.QueryBuilder;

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
		
		QueryBuilder<MessageModel> query = dao.queryBuilder();
		query.orderDesc(MessageModelDao.Properties.Id);
		
		// A null callback means nothing is read from the table.
		if (callback != null) {
			callback.onMessageList(query.list());
		}
	}
}
