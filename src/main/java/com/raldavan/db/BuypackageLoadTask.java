/*
 * Reads every stored buy-package row and hands it to the caller's callback, wrapped inside a
 * PayInfoResponseModel. The rows are not filtered, so the caller gets the whole table each time.
 * The query runs only when a callback is given; with a null callback run() does nothing.
 */
package com.raldavan.db;

import com.raldavan.business.Callbacks.PayInfoCallback;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.model.PayInfoResponseModel;
import com.raldavan.model.beans.init.BuyPackageModel;

import de.greenrobot.dao.query.QueryBuilder;

class BuypackageLoadTask implements Runnable
{
    final DaoManager manager;
    final BuypackageItemModelDao dao;
    final PayInfoCallback callback;

    BuypackageLoadTask(DaoManager manager, BuypackageItemModelDao dao, PayInfoCallback callback)
    {
        this.manager = manager;
        this.dao = dao;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        QueryBuilder<BuypackageItemModel> queryBuilder = dao.queryBuilder();
        if (callback != null)
        {
            PayInfoResponseModel paInfo = new PayInfoResponseModel();
            BuyPackageModel buypackage = new BuyPackageModel();

            // list() is called here, inside the null check, so the database is read only when
            // there is a callback to receive the result.
            buypackage.setData(queryBuilder.list());
            paInfo.setBuypackage(buypackage);

            callback.onPayInfo(paInfo);
        }
    }
}
