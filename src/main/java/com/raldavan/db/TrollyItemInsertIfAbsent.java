package com.raldavan.db;

import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

import de.greenrobot.a.e.k;

/**
 * Looks up rows with the same magazine id and user id as the owner's item.
 */
class TrollyItemInsertIfAbsent implements Runnable {
    final TrollyItemSaver owner;

    TrollyItemInsertIfAbsent(TrollyItemSaver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        de.greenrobot.a.e.i<TrollyItemModel> query = owner.dao.l();
        k cond1 = TrollyItemModelDao.Properties.magazineidProperty.a(owner.item.getMagazineid());
        query.a(cond1);

        k cond2 = TrollyItemModelDao.Properties.useridProperty.a(owner.item.getUserid());
        query.a(cond2);

        List<TrollyItemModel> resultArrays = query.d();

        // The item goes to the dao only when that lookup is empty. Otherwise it is dropped, even
        // if its other fields differ.
        if (resultArrays.size() == 0)
            owner.dao.f(owner.item);
    }
    
}
