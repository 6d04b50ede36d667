/*
 * Inserts the owner's item only when no stored row has both its magazine id and its user id. It
 * reads the DAO and the item from the TrollyItemSaver that creates it, and that saver runs it
 * inside a session transaction, so the check and the insert share one transaction.
 */
package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

class TrollyItemInsertIfAbsent implements Runnable {
    final TrollyItemSaver owner;

    TrollyItemInsertIfAbsent(TrollyItemSaver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        QueryBuilder<TrollyItemModel> query = owner.dao.queryBuilder();
        WhereCondition cond1 = TrollyItemModelDao.Properties.magazineidProperty.eq(owner.item.getMagazineid());
        query.where(cond1);

        WhereCondition cond2 = TrollyItemModelDao.Properties.useridProperty.eq(owner.item.getUserid());
        query.where(cond2);

        List<TrollyItemModel> resultArrays = query.list();

        // An empty result means the item is new; one or more existing matches leave the table
        // untouched.
        if (resultArrays.size() == 0)
            owner.dao.insertOrReplace(owner.item);
    }
    
}
