/*
 * Lists one user's download rows, highest id first, and hands them to the callback.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.DownloadCallback;
import com.raldavan.db.model.DownloadItemModel;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

class DownloadListTask implements Runnable
{
    final DaoManager manager;
    final DownloadItemModelDao dao;
    final int userId;
    final DownloadCallback callback;

    DownloadListTask(DaoManager manager, DownloadItemModelDao dao, int userId,
                      DownloadCallback callback)
    {
        this.manager = manager;
        this.dao = dao;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        QueryBuilder<DownloadItemModel> queryBuilder = dao.queryBuilder();
        // Descending id order puts the most recently inserted row first, since DownloadInsertTask
        // gives each new row an id above the current highest.
        queryBuilder.orderDesc(new Property[]{ DownloadItemModelDao.Properties.Id });
        queryBuilder.where(DownloadItemModelDao.Properties.Userid.eq(userId));

        // The query itself runs inside callback.onDownloadList(...), so with no callback the
        // database is not read.
        if (callback != null)
        {
            callback.onDownloadList(queryBuilder.list());
        }
    }
}
