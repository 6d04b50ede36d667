/*
 * Looks up the download rows for one user and issue pair and passes them to the callback.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.DownloadCallback;
import com.raldavan.db.model.DownloadItemModel;

import de.greenrobot.dao.query.QueryBuilder;

class DownloadQueryTask implements Runnable
{
    final DaoManager manager;
    final DownloadItemModelDao dao;
    final int userId;
    final int issueId;
    final DownloadCallback callback;

    DownloadQueryTask(DaoManager manager, DownloadItemModelDao dao, int userId, int issueId,
                      DownloadCallback callback)
    {
        this.manager = manager;
        this.dao = dao;
        this.userId = userId;
        this.issueId = issueId;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        QueryBuilder<DownloadItemModel> queryBuilder = dao.queryBuilder();
        // DownloadInsertTask skips the insert when this pair already exists, so rows added through
        // it come back as an empty list or a single row.
        queryBuilder.where(queryBuilder.and(DownloadItemModelDao.Properties.Userid.eq(userId),
                DownloadItemModelDao.Properties.Issueid.eq(issueId)));

        // The list is only built when a callback is present. With none, run() does no database
        // work.
        if (callback != null)
        {
            callback.onDownloadList(queryBuilder.list());
        }
    }
}
