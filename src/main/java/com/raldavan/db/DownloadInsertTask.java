/*
 * Adds a download row for a user and issue unless one already exists for that pair. It is given a
 * new id one above the current highest. manager.fillMissingFields runs first, so the user and
 * issue ids used in the lookup are read after that call.
 */
package com.raldavan.db;

import com.raldavan.db.model.BaseItemModel;
import com.raldavan.db.model.DownloadItemModel;

import java.util.List;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

class DownloadInsertTask implements Runnable
{
    final DaoManager manager;
    final BaseItemModel baseModel;
    final DownloadItemModel downloadModel;
    final DownloadItemModelDao dao;

    DownloadInsertTask(DaoManager manager, BaseItemModel base, DownloadItemModel download,
                       DownloadItemModelDao dao)
    {
        this.manager = manager;
        this.baseModel = base;
        this.downloadModel = download;
        this.dao = dao;
    }

    @Override
    public void run()
    {
        manager.fillMissingFields(baseModel, downloadModel);

        QueryBuilder<DownloadItemModel> queryBuilder = dao.queryBuilder();
        // Both ids must match. The same issue downloaded by two different users gives two rows.
        queryBuilder.where(queryBuilder.and(DownloadItemModelDao.Properties.Userid.eq(downloadModel.getUserid()),
                DownloadItemModelDao.Properties.Issueid.eq(downloadModel.getIssueid())));
        // The existence check, the id lookup and the insert each run separately, not as one
        // transaction.
        if (queryBuilder.list().size() == 0)
        {
            // the new row takes the id after the current highest one
            QueryBuilder<DownloadItemModel> lastIdQuery = dao.queryBuilder();
            lastIdQuery.orderDesc(new Property[]{ DownloadItemModelDao.Properties.Id });
            lastIdQuery.limit(1);
            List<DownloadItemModel> list = lastIdQuery.list();
            // Worked example: if the highest stored id is 41, the new row gets 42. With an empty
            // table, the id already on downloadModel is kept unchanged.
            if (list.size() > 0)
            {
                long curId = list.get(0).getId() + 1;
                downloadModel.setId(curId);
            }

            dao.insert(downloadModel);
        }
    }
}
