/*
 * Checkout button handler for the trolley. It ignores other view ids and sends logged-out users to
 * LoginActivity. Otherwise it starts OrderCheckActivity for a result, passing every trolley item's
 * magazine id.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.view.View;

import com.raldavan.R;
import com.raldavan.activity.LoginActivity;
import com.raldavan.activity.OrderCheckActivity;
import com.raldavan.config.AppPrefs;

class TrollyGotoBuyListener implements View.OnClickListener {
    final TrollyFragment fragment;

    TrollyGotoBuyListener(TrollyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gotoBuyView) {
            if (!AppPrefs.isLoggedIn()) {
                fragment.navigateTo(LoginActivity.class);
                return;
            }
            Bundle args = new Bundle();
            // Ids keep trolley order under "goods_id_list"; for example, items with magazine ids 7
            // and 9 give {7, 9}, and an empty trolley sends an empty array.
            int[] ids = new int[fragment.trolleyItems.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = fragment.trolleyItems.get(i).getMagazineid();
            }
            args.putIntArray("goods_id_list", ids);
            fragment.navigateForResult(OrderCheckActivity.class, TrollyFragment.REQUEST_CODE_PAY, args);
        }
    }
}
