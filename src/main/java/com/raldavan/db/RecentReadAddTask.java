package com.raldavan.db;

import com.raldavan.db.model.BaseItemModel;
import com.raldavan.db.model.RecentReadItemModel;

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
        de.greenrobot.a.e.i<RecentReadItemModel> builder = dao.l();
        builder.b(RecentReadItemModelDao.Properties.id
        );
        builder.a(1);
        if (builder.d().size() > 0){
            // The new id is the first row's id plus one, so 41 gives 42. With no rows, the entity
            // keeps the id it came with.
            recentModel.setId(builder.d().get(0).getId() + 1);
        }
        builder.a(RecentReadItemModelDao.Properties.issueid.a(recentModel.getIssueid()));
        if(builder.d().size() > 0){
            dao.c(builder.d());
        }
        dao.e(recentModel);
    }
}
