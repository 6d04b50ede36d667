/*
 * Replaces the stored year context rows for one magazine and year with a new list. The key is
 * taken from the first item, the rows matching it are deleted in one transaction, and then the
 * whole list is inserted in another.
 */
package com.raldavan.db;

import com.raldavan.db.model.YearContextItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class YearContextReplacer implements Runnable {
    final DaoManager session;
    final List items;
    final YearContextItemModelDao dao;

    YearContextReplacer(DaoManager session, List items, YearContextItemModelDao dao) {
        this.session = session;
        this.items = items;
        this.dao = dao;
    }

    @Override
    public void run() {

        // An empty list does nothing, so this cannot be used to clear the stored rows for a key.
        if (items.size() > 0) {
            QueryBuilder<YearContextItemModel> query = dao.queryBuilder();

            // Only the first item's magazine and year choose what gets deleted. Items carrying
            // other keys are still inserted, but their old rows stay. A null value fails when it
            // is unboxed to int.
            int magazine = ((YearContextItemModel) items.get(0)).getMagazineid();
            int year = ((YearContextItemModel) items.get(0)).getYear();

            WhereCondition cond1 = YearContextItemModelDao.Properties.magazineId.eq(magazine);
            query.where(cond1);

            WhereCondition cond2 = YearContextItemModelDao.Properties.year.eq(year);
            query.where(cond2);

            // replace the stored items of this magazine and year
            dao.deleteInTx(query.list());
            dao.insertInTx(items);
        }
    }
}
