package com.raldavan.db;

import com.raldavan.db.model.YearContextItemModel;

import java.util.List;

import de.greenrobot.a.e.k;

/**
 * Runnable that swaps the stored entries for one magazine and year with the given items.
 */
class YearContextReplacer implements Runnable {
    final DaoManager session;
    final List items;
    final YearContextItemModelDao dao;

    YearContextReplacer(DaoManager session, List items, YearContextItemModelDao dao) {
        this.session = session;
        this.items = items;
        this.dao = dao;
    }

    @Override
    public void run() {

        // An empty list does nothing. Magazine and year come from the first item only, so all
        // items should share them. Every element must be a YearContextItemModel or the casts throw
        // ClassCastException.
        if (items.size() > 0) {
            de.greenrobot.a.e.i<YearContextItemModel> query = dao.l();

            int magazine = ((YearContextItemModel) items.get(0)).getMagazineid();
            int year = ((YearContextItemModel) items.get(0)).getYear();

            k cond1 = YearContextItemModelDao.Properties.magazineId.a(magazine);
            query.a(cond1);

            k cond2 = YearContextItemModelDao.Properties.year.a(year);
            query.a(cond2);

            // replace the stored items of this magazine and year
            dao.c(query.d());
            dao.a(items);
        }
    }
}
