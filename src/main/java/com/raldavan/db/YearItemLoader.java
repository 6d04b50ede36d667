/*
 * Loads the year rows stored for one magazine id and passes them to the callback. No ordering is
 * set on the query.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.YearListCallback;
import com.raldavan.db.model.YearItemModel;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class YearItemLoader implements Runnable {
    final DaoManager session;
    final YearItemModelDao dao;
    final int magazineId;
    final YearListCallback callback;

    YearItemLoader(DaoManager session, YearItemModelDao dao, int magazineId, YearListCallback callback) {
        this.session = session;
        this.dao = dao;
        this.magazineId = magazineId;
        this.callback = callback;
    }

    @Override
    public void run() {
        QueryBuilder<YearItemModel> query = dao.queryBuilder();
        WhereCondition cond = YearItemModelDao.Properties.magazineId.eq(magazineId);
        query.where(cond);

        // A null callback skips the query.
        if (callback != null) {
            callback.onYearList(query.list());
        }
    }
}
