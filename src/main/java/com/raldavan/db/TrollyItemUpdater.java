package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Only the item's magazine id and user id are read. The rows matching both are deleted, and no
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
        QueryBuilder<TrollyItemModel> query = dao.queryBuilder();
        WhereCondition cond1 = TrollyItemModelDao.Properties.magazineidProperty.eq(item.getMagazineid());
        query.where(cond1);

        WhereCondition cond2 = TrollyItemModelDao.Properties.useridProperty.eq(item.getUserid());
        query.where(cond2);

        List<TrollyItemModel> resultArrays = query.list();

        dao.deleteInTx(resultArrays);
    }
}
