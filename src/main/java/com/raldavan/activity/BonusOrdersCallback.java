/*
 * Turns an order record response into BonusDetailActivity's red-packet rows. Each magazine id of
 * each ordertype-2 record becomes one row, titled with the part of submitdate before the first
 * space. With no such rows the adapter is set up as is. Otherwise the distinct magazine ids go to
 * fetchMagazineData, and BonusMagazineDataCallback finishes the list. On failure, an empty view
 * shows either a retry message or a no-exchange message.
 */
package com.raldavan.activity;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.raldavan.R;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.model.OrderRecordModel;
import com.raldavan.model.OrderRecordResonseModel;

import java.util.List;

class BonusOrdersCallback implements Callbacks.ResponseCallback<OrderRecordResonseModel> {
    final BonusDetailActivity activity;
    BonusOrdersCallback(final BonusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderRecordResonseModel data) {
        List<OrderRecordModel> itemList = data.getData();
        if (itemList.size() == 0) {
            activity.setupAdapter();
        } else {
            activity.items.clear();
            for (OrderRecordModel record : itemList) {
                if (record.ordertype == 2) {
                    for (int mid : record.magazineid) {
                        BonusDetailActivity.RedPacketItem item = activity.new RedPacketItem();
                        item.setMagazineId(mid);
                        // Keeps the text before the first space, e.g. "A B" gives "A".
                        item.setTitle(TextUtils.split(record.submitdate, " ")[0]);
                        activity.items.add(item);
                    }
                }
            }
            if (activity.items.size() == 0) {
                activity.setupAdapter();
            } else {
                // Key and value are both the id, so repeated ids collapse. SparseIntArray keeps
                // its keys sorted, so rows with ids 7, 3, 7 give midArray {3, 7}.
                SparseIntArray magIds = new SparseIntArray();
                for (BonusDetailActivity.RedPacketItem i : activity.items) {
                    magIds.put(i.getMagazineId(), i.getMagazineId());
                }
                int[] midArray = new int[magIds.size()];
                for (int i = 0; i < magIds.size(); i++) {
                    midArray[i] = magIds.get(magIds.keyAt(i));
                }
                BusinessApi.getInstance()
                        .fetchMagazineData(midArray, new BonusMagazineDataCallback(this));
            }
        }
    }

    @Override
    public void onFailure(String reason) {
        // ...fail and retry, ...no data
        if (reason.equals(BusinessApi.NET_ERROR_CODE)) {
            activity.showEmptyView(activity.getString(R.string.error_message_load_fail_and_refresh));
        } else {
            activity.showEmptyView(activity.getString(R.string.redpacket_no_exchange));
        }
        // Runs on both failure branches, after the empty view text has been chosen.
        activity.setupAdapter();
    }
}
