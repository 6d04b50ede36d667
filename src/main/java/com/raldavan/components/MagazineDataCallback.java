/*
 * Stores fetched magazine data as the current class context and saves a matching trolley record.
 * It then continues startup with loadPayInfo.
 */
package com.raldavan.components;

import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.MagazineDataResponeModel;

class MagazineDataCallback implements Callbacks.ResponseCallback<MagazineDataResponeModel> {

    final AppInitManager manager;

    MagazineDataCallback(AppInitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(MagazineDataResponeModel model) {
        // Expects at least one data entry with at least one issue; only the first issue of the
        // first entry is used.
        ClassContextItemModel itemModel = model.getData().get(0).issueinfo.get(0);
        //XXX:存储本地的属性;
        AppPrefs.setClassContext(itemModel);
        //数据库存储
        TrollyItemModel trolltyModel = new TrollyItemModel();
        // The record gets the current user id, and DaoManager fills the remaining fields from the
        // issue before the record is added.
        trolltyModel.setUserid(AppPrefs.getUserId());
        //设置所属刊物信息
        DaoManager.getInstance().fillMissingFields(itemModel,trolltyModel);

        DaoManager.getInstance().addTrolly(trolltyModel);

        manager.loadPayInfo();
    }

    @Override
    public void onFailure(String message) {
        // A failed fetch still moves on to the pay-info step.
        manager.loadPayInfo();
    }
}
