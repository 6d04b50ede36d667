package com.raldavan.db;

import com.raldavan.business.ResultCallback;
import com.raldavan.db.model.YearContextItemModel;

import de.greenrobot.a.e.k;

/**
 * Runnable that passes the entries for one magazine and one year to the callback, using both
 * values as query conditions.
 */
class YearContextLoader implements Runnable {
    final DaoManager session;
    final YearContextItemModelDao dao;
    final int magazineId;
    final int year;
    final ResultCallback callback;

    YearContextLoader(DaoManager session, YearContextItemModelDao dao, int magazineId, int year, ResultCallback callback) {
        this.session = session;
        this.dao = dao;
        this.magazineId = magazineId;
        this.year = year;
        this.callback = callback;
    }

    @Override
    public void run() {
        de.greenrobot.a.e.i<YearContextItemModel> query = dao.l();
        k cond1 = YearContextItemModelDao.Properties.magazineId.a(magazineId);
        query.a(cond1);

        k cond2 = YearContextItemModelDao.Properties.year.a(year);
        query.a(cond2);

       // There is no null check here, unlike the other loaders, so callback must be non-null or
       // run throws NullPointerException.
       callback.onResult(query.d());
    }
}
