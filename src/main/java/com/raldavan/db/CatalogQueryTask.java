/*
 * Loads the catalog rows for one issue id and passes the list to the callback.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.CatalogCallback;
import com.raldavan.db.model.CatalogItemModel;

import de.greenrobot.dao.query.QueryBuilder;

class CatalogQueryTask implements Runnable
{
    final DaoManager manager;
    final CatalogItemModelDao dao;
    final int issueId;
    final CatalogCallback callback;

    CatalogQueryTask(DaoManager manager, CatalogItemModelDao dao, int issueId, CatalogCallback callback)
    {
        this.manager = manager;
        this.dao = dao;
        this.issueId = issueId;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        QueryBuilder<CatalogItemModel> queryBuilder = dao.queryBuilder();
        queryBuilder.where(CatalogItemModelDao.Properties.Issueid.eq(issueId));
        // The callback is called without a null check, so callers must pass one. An issue with no
        // rows yields an empty list.
        callback.onCatalogList(queryBuilder.list());
    }
}
