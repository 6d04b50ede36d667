package com.raldavan.activity;

import com.raldavan.business.Callbacks;
import com.raldavan.model.MagazineDataResponeModel;

class MagazineDataCallback2 implements Callbacks.ResponseCallback<MagazineDataResponeModel> {
    final OrderRecordCallback2 owner;
    MagazineDataCallback2(OrderRecordCallback2 owner) {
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
