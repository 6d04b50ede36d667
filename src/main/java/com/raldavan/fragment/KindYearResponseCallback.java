/*
 * Receives the year list from the server. It stamps the refresh time under KindFragment's simple
 * class name, sets the years and restores the selection. It then tags each year with the current
 * magazine id and saves them. A network error code shows the network error view; any other failure
 * is ignored.
 */
package com.raldavan.fragment;

import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.YearItemModel;
import com.raldavan.model.YearResponseModel;

class KindYearResponseCallback implements ResponseCallback<YearResponseModel> {
    final KindFragment kindFragment;


    KindYearResponseCallback(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onResponse(YearResponseModel response) {
        AppPrefs.setRefreshTimeNow(KindFragment.class.getSimpleName());
        kindFragment.years = response.getData();
        kindFragment.restoreSelection();
        // Magazine ids are set before saveYears, so each stored year is tied to the current
        // magazine.
        for (YearItemModel item : response.getData()) {
            item.setMagazineid(kindFragment.classContext.getMagazineid());
        }
        DaoManager.getInstance().saveYears(response.getData());
    }


    @Override
    public void onFailure(String msg) {
        // msg is compared with equals, so a failure must pass a non-null message.
        if (msg.equals(BusinessApi.NET_ERROR_CODE)) {
            kindFragment.showNetworkError();
        }
    }
}
