/*
 * First step of loading bought magazines: it receives the user's role list and shows either the
 * empty view or the content. It sorts the roles, then requests magazine data for their ids with
 * BoughtMagazineDataCallback, which finishes the load.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.business.BusinessApi;
import com.raldavan.model.UserRoleResponseModel;

class BoughtUserRoleCallback implements ResponseCallback<UserRoleResponseModel> {
    final BoughtFragment boughtFragment;


    BoughtUserRoleCallback(BoughtFragment boughtFragment) {
        this.boughtFragment = boughtFragment;
    }


    @Override
    public void onResponse(UserRoleResponseModel response) {
        // An empty list shows the empty view but still goes on to fetch with a zero-length id
        // array.
        if (response.data.size() == 0) {
            boughtFragment.showBoughtEmptyView();
        } else {
            boughtFragment.showContent();
        }
        boughtFragment.sortRoles(response.data);

        //加载杂志基本信息
        int[] magIds = new int[response.data.size()];
        // Each role's magazineid is copied into the array in list order.
        for (int i = 0; i < magIds.length; i++) {
            magIds[i] = response.data.get(i).magazineid;
        }

        BusinessApi.getInstance().fetchMagazineData(magIds, new BoughtMagazineDataCallback(this));
    }


    @Override
    public void onFailure(String msg) {
        // On failure only the adapter is attached; neither the empty view nor the content view is
        // chosen.
        boughtFragment.recyclerView.setAdapter(boughtFragment.boughtAdapter);
    }
}
