/*
 * Second step of loading bought magazines: it receives magazine details for the role list fetched
 * by BoughtUserRoleCallback and stores them on the owning BoughtFragment. It then marks expired
 * entries and downloaded flags and attaches the adapter. Success and failure both attach the
 * adapter, so the list is shown either way.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.MagazineDataResponeModel;

class BoughtMagazineDataCallback implements ResponseCallback<MagazineDataResponeModel> {
    final BoughtUserRoleCallback userRoleCallback;


    BoughtMagazineDataCallback(BoughtUserRoleCallback userRoleCallback) {
        this.userRoleCallback = userRoleCallback;
    }


    @Override
    public void onResponse(MagazineDataResponeModel response) {
        // Assigning the field replaces the previous magazine list; it is not merged with it.
        userRoleCallback.boughtFragment.magazines = response.data;
        // Expiry and downloaded flags are filled in before the adapter is attached, so the first
        // bind already sees them.
        userRoleCallback.boughtFragment.markExpired(userRoleCallback.boughtFragment.magazines);
        userRoleCallback.boughtFragment.loadDownloadedFlags(userRoleCallback.boughtFragment.magazines);
        userRoleCallback.boughtFragment.recyclerView.setAdapter(userRoleCallback.boughtFragment.boughtAdapter);
    }


    @Override
    public void onFailure(String msg) {
        userRoleCallback.boughtFragment.recyclerView.setAdapter(userRoleCallback.boughtFragment.boughtAdapter);
    }
}
