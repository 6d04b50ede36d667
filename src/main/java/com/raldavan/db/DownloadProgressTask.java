/*
 * Sets the progress value on the stored download row for an issue and writes it back.
 */
package com.raldavan.db;

import com.raldavan.db.model.DownloadItemModel;

import de.greenrobot.dao.query.QueryBuilder;

class DownloadProgressTask implements Runnable
{
    final DaoManager manager;
    final DownloadItemModelDao dao;
    final int issueId;
    final int progress;

    DownloadProgressTask(DaoManager manager, DownloadItemModelDao dao, int issueId, int progress)
    {
        this.manager = manager;
        this.dao = dao;
        this.issueId = issueId;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        QueryBuilder<DownloadItemModel> queryBuilder = dao.queryBuilder();
        // Only the issue id is matched, not the user. If several users have rows for the same
        // issue, only the first returned row is updated.
        queryBuilder.where(DownloadItemModelDao.Properties.Issueid.eq(issueId));
        // With no matching row, nothing happens. A progress of 55 for issue 7 is simply dropped.
        if (queryBuilder.list().size() > 0)
        {
            DownloadItemModel obj = queryBuilder.list().get(0);
            obj.setProgress(progress);
            dao.update(obj);
        }
    }
}
