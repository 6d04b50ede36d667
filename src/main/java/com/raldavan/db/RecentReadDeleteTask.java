/*
 * Deletes the recent-read rows for a user, including the rows stored under user id 0.
 */
package com.raldavan.db;

import com.raldavan.db.model.RecentReadItemModel;

import de.greenrobot.dao.query.QueryBuilder;

class RecentReadDeleteTask implements Runnable
{
    final DaoManager manager;
    final RecentReadItemModelDao dao;
    final int userId;

    RecentReadDeleteTask(DaoManager manager, RecentReadItemModelDao dao, int userId)
    {
        this.manager = manager;
        this.dao = dao;
        this.userId = userId;
    }

    @Override
    public void run()
    {
        QueryBuilder<RecentReadItemModel> queryBuilder = dao.queryBuilder();
        // Same filter as RecentReadQueryTask. The given user's rows plus those with user id 0 all
        // get deleted.
        queryBuilder.where(queryBuilder.or(RecentReadItemModelDao.Properties.Userid.eq(userId),
                RecentReadItemModelDao.Properties.Userid.eq(0)));

        // All matched rows are removed in one transaction. Passing user id 0 deletes only the rows
        // for id 0, since both conditions then match the same rows.
        dao.deleteInTx(queryBuilder.list());
    }
}
