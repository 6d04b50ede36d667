/*
 * Replaces the stored year rows for one magazine with the given items, deleting the old rows first
 * and then inserting the new ones.
 */
package com.raldavan.db;

import com.raldavan.db.model.YearItemModel;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

class YearReplaceTask implements Runnable
{
    final DaoManager manager;
    final List items;
    final YearItemModelDao dao;

    YearReplaceTask(DaoManager manager, List items, YearItemModelDao dao)
    {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    @Override
    public void run()
    {
        // An empty list is a no-op, so existing rows survive. ClassContextReplaceTask, by
        // contrast, still deletes its rows on an empty list.
        if (items.size() > 0)
        {
            QueryBuilder<YearItemModel> queryBuilder = dao.queryBuilder();
            // The first item's magazine id keys the delete. For a batch of magazine 3, only
            // magazine 3's rows are removed, even if later items name other magazines.
            int magazineId = ((YearItemModel)items.get(0)).getMagazineid();
            queryBuilder.where(YearItemModelDao.Properties.magazineId.eq(magazineId));
            // Existing rows for that magazine are deleted before the new items are
            // inserted.
            dao.deleteInTx(queryBuilder.list());

            // The delete and the insert are separate transactions.
            dao.insertInTx(items);
        }
    }
}
