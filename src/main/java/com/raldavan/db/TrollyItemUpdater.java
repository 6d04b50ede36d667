package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.a.e.k;

/**
 * Only the item's magazine id and user id are read. The rows matching both go to dao.c, and no
 * other field of item is used.
 */
class TrollyItemUpdater implements Runnable {
    final DaoManager session;
    final TrollyItemModelDao dao;
    final TrollyItemModel item;

    TrollyItemUpdater(DaoManager session, TrollyItemModelDao dao, TrollyItemModel item) {
        this.session = session;
        this.dao = dao;
        this.item = item;
    }

    @Override
    public void run() {
        de.greenrobot.a.e.i<TrollyItemModel> query = dao.l();
        k cond1 = TrollyItemModelDao.Properties.magazineidProperty.a(item.getMagazineid());
        query.a(cond1);

        k cond2 = TrollyItemModelDao.Properties.useridProperty.a(item.getUserid());
        query.a(cond2);

        List<TrollyItemModel> resultArrays = query.d();

        dao.c(resultArrays);
    }
}
