/*
 * Trolley adapter callbacks. A row click removes that item's magazine from TrollyManager and posts
 * a TrollyChangedEvent with false. onItemRemove does nothing, and the add action calls the
 * fragment's completion listener. The fragment's own trolleyItems list is not edited here.
 */
package com.raldavan.fragment;

import com.raldavan.adapter.TrollyAdapter;
import com.raldavan.business.TrollyManager;
import com.raldavan.model.event.TrollyChangedEvent;

import de.greenrobot.event.EventBus;

class TrollyItemActionListener implements TrollyAdapter.TrollyCallback {
    final TrollyFragment fragment;

    TrollyItemActionListener(TrollyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        int magazineId = fragment.trolleyItems.get(position).getMagazineid();
        TrollyManager.getInstance().removeItem(magazineId);
        EventBus.getDefault().post(new TrollyChangedEvent(magazineId, false));
    }

    @Override
    public void onItemRemove(int position) {

    }

    @Override
    public void onAddClick() {
        fragment.callCompleteListener();
    }
}
