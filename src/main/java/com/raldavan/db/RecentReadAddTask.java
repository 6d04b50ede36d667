package com.raldavan.db;

import com.raldavan.db.model.BaseItemModel;
import com.raldavan.db.model.RecentReadItemModel;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Gives the recent-read entry the next id after the highest stored one, removes the
 * stored entry for the same issue and then stores the new entry.
 */
class RecentReadAddTask implements Runnable {
    final DaoManager owner;
    final BaseItemModel baseModel;
    final RecentReadItemModel recentModel;
    final RecentReadItemModelDao dao;

    RecentReadAddTask(DaoManager owner, BaseItemModel base, RecentReadItemModel recentRead, RecentReadItemModelDao dao) {
        this.owner = owner;
        this.baseModel = base;
        this.recentModel = recentRead;
        this.dao = dao;
    }

    @Override
    public void run() {
        // Must run first so fields such as issueid are filled from base before the issue filter
        // below uses them.
        owner.fillMissingFields(baseModel, recentModel);
        QueryBuilder<RecentReadItemModel> builder = dao.queryBuilder();
        builder.orderDesc(RecentReadItemModelDao.Properties.Id
        );
        builder.limit(1);
        if (builder.list().size() > 0){
            // The new id is the first row's id plus one, so 41 gives 42. With no rows, the entity
            // keeps the id it came with.
            recentModel.setId(builder.list().get(0).getId() + 1);
        }
        builder.where(RecentReadItemModelDao.Properties.Issueid.eq(recentModel.getIssueid()));
        if(builder.list().size() > 0){
            dao.deleteInTx(builder.list());
        }
        dao.insertWithoutSettingPk(recentModel);
    }
}
