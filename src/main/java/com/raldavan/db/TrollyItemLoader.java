/*
 * Loads the trolly rows that belong to one user, together with the rows stored under user id 0,
 * and hands the combined list to the callback.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.TrollyCallback;
import com.raldavan.db.model.TrollyItemModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class TrollyItemLoader implements Runnable {
	final DaoManager session;
	final TrollyItemModelDao dao;
	final int userId;
	final TrollyCallback callback;

	TrollyItemLoader(DaoManager session, TrollyItemModelDao dao, int userId, TrollyCallback callback) {
		this.session = session;
		this.dao = dao;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void run() {
		
		QueryBuilder<TrollyItemModel> query = dao.queryBuilder();
		// items of this user or of no user
		WhereCondition cond_1 = TrollyItemModelDao.Properties.useridProperty.eq(userId);
		// Rows saved with user id 0 are returned to every user. If userId is itself 0, both
		// conditions are the same and the or adds nothing.
		WhereCondition cond_2 = TrollyItemModelDao.Properties.useridProperty.eq(0);
		query.where(query.or(cond_1, cond_2));

		// With a null callback no query is run.
		if (callback != null) {
			callback.onTrollyList(query.list());
		}
	}
}
