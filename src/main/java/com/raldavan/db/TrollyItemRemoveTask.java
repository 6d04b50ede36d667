package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.a.e.k;

/**
 * Collects the rows with the owner's magazine id for every user and passes them to dao.c. An empty
 * result is passed as well.
 */
class TrollyItemRemoveTask implements Runnable {
    final TrollyItemRemover owner;

    TrollyItemRemoveTask(TrollyItemRemover owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        de.greenrobot.a.e.i<TrollyItemModel> query = owner.dao.l();
        k cond1 = TrollyItemModelDao.Properties.magazineidProperty.a(owner.magazineId);
        query.a(cond1);
        
        List<TrollyItemModel> resultArrays = query.d();

        owner.dao.c(resultArrays);
    }
    
}
