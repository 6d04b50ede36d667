/*
 * Loads the recent-read rows for a user together with those under user id 0, newest id first, and
 * passes them to the callback.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.RecentReadCallback;
import com.raldavan.db.model.RecentReadItemModel;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

class RecentReadQueryTask implements Runnable
{
    final DaoManager manager;
    final RecentReadItemModelDao dao;
    final int userId;
    final RecentReadCallback callback;

    RecentReadQueryTask(DaoManager manager, RecentReadItemModelDao dao, int userId, RecentReadCallback callback)
    {
        this.manager = manager;
        this.dao = dao;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        QueryBuilder<RecentReadItemModel> queryBuilder = dao.queryBuilder();
        queryBuilder.orderDesc(new Property[]{ RecentReadItemModelDao.Properties.Id });
        // This filter is the same as the one in RecentReadDeleteTask, so a delete for the same
        // user removes exactly the rows this query lists.
        queryBuilder.where(queryBuilder.or(RecentReadItemModelDao.Properties.Userid.eq(userId),
                RecentReadItemModelDao.Properties.Userid.eq(0)));

        // Without a callback the query is never executed.
        if (callback != null)
        {
            callback.onRecentReadList(queryBuilder.list());
        }
    }
}
