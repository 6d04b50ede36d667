package com.raldavan.db;

import com.raldavan.business.YearListCallback;
import com.raldavan.db.model.YearItemModel;

import de.greenrobot.a.e.k;

/**
 * Runnable that hands the year list stored for one magazine to the callback. The session field is
 * kept but never read in run.
 */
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
        de.greenrobot.a.e.i<YearItemModel> query = dao.l();
        k cond = YearItemModelDao.Properties.magazineId.a(magazineId);
        query.a(cond);

        // With a null callback the lookup is skipped and nothing is delivered.
        if (callback != null) {
            callback.onYearList(query.d());
        }
    }
}
