/*
 * Inserts a batch of catalog rows only when no stored row has the batch's issue id. The first
 * item's issue id decides for the whole batch, so every item is expected to carry the same issue
 * id.
 */
package com.raldavan.db;

import com.raldavan.db.model.CatalogItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

class CatalogInsertIfAbsentTask implements Runnable
{
    final DaoManager manager;
    final List items;
    final CatalogItemModelDao dao;

    CatalogInsertIfAbsentTask(DaoManager manager, List items, CatalogItemModelDao dao)
    {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    @Override
    public void run()
    {
        // An empty list returns at once, so items.get(0) below is only reached when there is an
        // element.
        if (items.size() > 0)
        {
            QueryBuilder<CatalogItemModel> queryBuilder = dao.queryBuilder();
            int issueId = ((CatalogItemModel)items.get(0)).getIssueid();
            queryBuilder.where(CatalogItemModelDao.Properties.Issueid.eq(issueId));
            // The check is all or nothing. If issue 7 already has one stored row, a new batch for
            // issue 7 is skipped entirely, even when it holds extra items.
            if (queryBuilder.list().size() == 0)
            {
                dao.insertInTx(items);
            }
        }
    }
}
