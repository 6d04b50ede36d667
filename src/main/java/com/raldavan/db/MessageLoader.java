package com.raldavan.db;

import com.raldavan.business.Callbacks.MessageListCallback;
import com.raldavan.db.model.MessageModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Runnable that queries messages on the status property, using magazineId as the value, and passes
 * the result to the callback.
 */
class MessageLoader implements Runnable {
	final DaoManager session;
	final MessageModelDao dao;
	final int magazineId;
	final MessageListCallback callback;

	MessageLoader(DaoManager session, MessageModelDao dao, int magazineId, MessageListCallback callback) {
		this.session = session;
		this.dao = dao;
		this.magazineId = magazineId;
		this.callback = callback;
	}

	@Override
	public void run() {

		QueryBuilder<MessageModel> query = dao.queryBuilder();
		WhereCondition cond = MessageModelDao.Properties.Status.eq(magazineId);
		query.where(cond);
		
		// With a null callback the lookup is skipped and nothing is delivered.
		if (callback != null) {
			callback.onMessageList(query.list());
		}
	}
}
