/*
 * Deletes every trolly row with the given magazine id, for all users, by running a
 * TrollyItemRemoveTask inside one session transaction; the task reads dao and magazineId from this
 * object.
 */
package com.raldavan.db;

class TrollyItemRemover implements Runnable {
    final DaoManager session;
    final TrollyItemModelDao dao;
    final int magazineId;

    TrollyItemRemover(DaoManager session, TrollyItemModelDao dao, int magzinId) {
        this.session = session;
        this.dao = dao;
        this.magazineId = magzinId;
    }

    @Override
    public void run() {
    	session.getSession().runInTx(new TrollyItemRemoveTask(this));
    }
    
}
