/*
 * Filters stored messages by one exact status value and delivers them through the same callback
 * type that the full message list uses. No ordering is set on the query.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.MessageListCallback;
import com.raldavan.db.model.MessageModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Runnable that queries messages with the given status and passes
 * the result to the callback.
 */
class MessageLoader implements Runnable {
	final DaoManager session;
	final MessageModelDao dao;
	final int status;
	final MessageListCallback callback;

	MessageLoader(DaoManager session, MessageModelDao dao, int status, MessageListCallback callback) {
		this.session = session;
		this.dao = dao;
		this.status = status;
		this.callback = callback;
	}

	@Override
	public void run() {

		QueryBuilder<MessageModel> query = dao.queryBuilder();
		// Only rows whose status equals the given value match; there is no range or set of
		// statuses.
		WhereCondition cond = MessageModelDao.Properties.Status.eq(status);
		query.where(cond);
		
		// A null callback skips the query entirely.
		if (callback != null) {
			callback.onMessageList(query.list());
		}
	}
}
