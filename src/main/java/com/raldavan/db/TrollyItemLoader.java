package com.raldavan.db;

import com.raldavan.business.TrollyCallback;
import com.raldavan.db.model.TrollyItemModel;

import de.greenrobot.a.e.k;

/**
 * Runnable that passes one user's trolley items to the callback, together with rows stored under
 * user id 0.
 */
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
		
		de.greenrobot.a.e.i<TrollyItemModel> query = dao.l();
		// items of this user or of no user
		k cond_1 = TrollyItemModelDao.Properties.useridProperty.a(userId);
		k cond_2 = TrollyItemModelDao.Properties.useridProperty.a(0);
		query.a(query.b(cond_1, cond_2));

		// With a null callback the lookup is skipped and nothing is delivered.
		if (callback != null) {
			callback.onTrollyList(query.d());
		}
	}
}
