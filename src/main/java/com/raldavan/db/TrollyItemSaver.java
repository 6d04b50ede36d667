/*
 * Saves an item unless a row with the same magazine id and user id already exists, by running
 * TrollyItemInsertIfAbsent in a session transaction that reads dao and item from here.
 */
package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

class TrollyItemSaver implements Runnable {
    final DaoManager session;
    final TrollyItemModelDao dao;
    final TrollyItemModel item;

    TrollyItemSaver(DaoManager session, TrollyItemModelDao dao, TrollyItemModel item) {
        this.session = session;
        this.dao = dao;
        this.item = item;
    }

    @Override
    public void run() {
        session.getSession().runInTx(new TrollyItemInsertIfAbsent(this));
    }
    
}
