/*
 * Queries the stored year context rows for one magazine and one year, requiring both to match
 * exactly, and passes the resulting list straight to the callback. No ordering is set on the
 * query.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.ResultCallback;
import com.raldavan.db.model.YearContextItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class YearContextLoader implements Runnable {
    final DaoManager session;
    final YearContextItemModelDao dao;
    final int magazineId;
    final int year;
    final ResultCallback<List<YearContextItemModel>> callback;

    YearContextLoader(DaoManager session, YearContextItemModelDao dao, int magazineId, int year, ResultCallback<List<YearContextItemModel>> callback) {
        this.session = session;
        this.dao = dao;
        this.magazineId = magazineId;
        this.year = year;
        this.callback = callback;
    }

    @Override
    public void run() {
        QueryBuilder<YearContextItemModel> query = dao.queryBuilder();
        WhereCondition cond1 = YearContextItemModelDao.Properties.magazineId.eq(magazineId);
        query.where(cond1);

        WhereCondition cond2 = YearContextItemModelDao.Properties.year.eq(year);
        query.where(cond2);

       // The callback must not be null: it is called without a check, so a null callback fails
       // only after the query has already run.
       callback.onResult(query.list());
    }
}
