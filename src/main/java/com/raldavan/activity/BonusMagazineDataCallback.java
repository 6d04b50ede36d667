package com.raldavan.activity;

import com.raldavan.business.Callbacks;
import com.raldavan.model.MagazineDataResponeModel;

/**
 * Second stage of the bonus list load. It stores the magazine data on the activity, builds the
 * adapter on first arrival and otherwise refreshes it. A failure changes nothing.
 */
class BonusMagazineDataCallback implements Callbacks.ResponseCallback<MagazineDataResponeModel> {
    final BonusOrdersCallback owner;
    BonusMagazineDataCallback(BonusOrdersCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(MagazineDataResponeModel data) {
        owner.activity.magazineData = data;
        if (owner.activity.adapter == null) {
            owner.activity.setupAdapter();
        } else {
            owner.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String reason) {
    }
}
