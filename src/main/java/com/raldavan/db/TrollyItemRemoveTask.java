package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Collects the rows with the owner's magazine id for every user and deletes them. An empty
 * result is passed as well.
 */
class TrollyItemRemoveTask implements Runnable {
    final TrollyItemRemover owner;

    TrollyItemRemoveTask(TrollyItemRemover owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        QueryBuilder<TrollyItemModel> query = owner.dao.queryBuilder();
        WhereCondition cond1 = TrollyItemModelDao.Properties.magazineidProperty.eq(owner.magazineId);
        query.where(cond1);
        
        List<TrollyItemModel> resultArrays = query.list();

        owner.dao.deleteInTx(resultArrays);
    }
    
}
