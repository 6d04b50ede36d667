/*
 * Merges the server cart with local carts. An empty server reply or a failure falls back to
 * TrollyManager.loadItems. Otherwise it collects magazine ids from the server, the current user's
 * database items and the guest items (user id 0). It then requests magazine data for the combined
 * set, which MagazineDataCallback turns into the new cache.
 */
package com.raldavan.business;

import android.util.SparseIntArray;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.TrollyModel;
import com.raldavan.model.TrollyResponseModel;

import java.util.List;

class TrollyResponseCallback implements ResponseCallback<TrollyResponseModel>
{
    final TrollyManager manager;
    final TrollyManager.TrollyLoadListener listener;

    TrollyResponseCallback(TrollyManager manager, TrollyManager.TrollyLoadListener listener)
    {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(TrollyResponseModel trollyResponseModel)
    {
        List<TrollyModel> datas = trollyResponseModel.getData();
        // With nothing on the server, only local data is shown, and no magazine details are
        // fetched.
        if (datas.size() == 0)
        {
            manager.loadItems(listener, AppPrefs.getUserId());
        }
        else
        {
            // 得到所有的购物车中商品的杂志ID
            // 1. 登录用户
            List<TrollyItemModel> userTrollies = DaoManager.getInstance().queryTrollies(AppPrefs.getUserId());

            // 2. 未登录用户
            List<TrollyItemModel> guestTrollies = DaoManager.getInstance().queryTrollies(0);
            // Used as a set: each id is both key and value, so duplicates collapse and the keys
            // come out in ascending order. Example: server 5 and 3, user 3 and guest 7 give ids
            // [3, 5, 7].
            SparseIntArray magazineIdArray = new SparseIntArray();
            for (TrollyModel trollyModel : datas)
            {
                magazineIdArray.put(trollyModel.getMagazineid(), trollyModel.getMagazineid());
            }
            for (TrollyItemModel userTrolly : userTrollies)
            {
                magazineIdArray.put(userTrolly.getMagazineid(), userTrolly.getMagazineid());
            }
            for (TrollyItemModel cacheTrolly : guestTrollies)
            {
                magazineIdArray.put(cacheTrolly.getMagazineid(), cacheTrolly.getMagazineid());
            }

            int[] ids = new int[magazineIdArray.size()];
            for (int i = 0; i < magazineIdArray.size(); i++) {
                ids[i] = magazineIdArray.keyAt(i);
            }
            BusinessApi.getInstance().fetchMagazineData(ids,
                    new MagazineDataCallback(this));
        }
    }

    @Override
    public void onFailure(String message)
    {
        manager.loadItems(listener, AppPrefs.getUserId());
    }
}
