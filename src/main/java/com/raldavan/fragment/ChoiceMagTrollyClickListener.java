/*
 * Toggles a magazine into or out of the trolly from the choice list's operate button. It keeps
 * checkedFlags in step, updates the button state and posts a TrollyChangedEvent with the new
 * state.
 */
package com.raldavan.fragment;

import android.view.View;

import com.raldavan.R;
import com.raldavan.adapter.ClassContextAdapter.ItemCallback;
import com.raldavan.business.TrollyManager;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.event.TrollyChangedEvent;

import de.greenrobot.event.EventBus;

class ChoiceMagTrollyClickListener implements ItemCallback {
    final ChoiceMagFragment choiceFragment;


    ChoiceMagTrollyClickListener(ChoiceMagFragment choiceFragment) {
        this.choiceFragment = choiceFragment;
    }


    @Override
    public void onOperateClick(View v, int position) {
        ClassContextItemModel item = choiceFragment.items.get(position);
        final int magId = item.getMagazineid();
        // The current flag decides the direction: true removes the magazine, anything else adds
        // it.
        if (choiceFragment.checkedFlags.get(magId)) {
            choiceFragment.checkedFlags.put(magId, false);
            TrollyManager.getInstance().removeItem(magId);
        } else {
            TrollyItemModel trollyItem = new TrollyItemModel();
            // The trolly item is filled from the list item's fields before it is added. Only
            // additions show a confirmation toast.
            DaoManager.getInstance().fillMissingFields(item, trollyItem);
            TrollyManager.getInstance().addItem(trollyItem);
            choiceFragment.checkedFlags.put(magId, true);
            choiceFragment.showToast(choiceFragment.getString(R.string.trolly_info_addtrolly_success));
        }
        // The button state and the event both read the flag after the toggle, so they carry the
        // new state.
        choiceFragment.magAdapter.setButtonState(item.getMagazineid(), choiceFragment.checkedFlags.get(magId));
        EventBus.getDefault().post(new TrollyChangedEvent(magId, choiceFragment.checkedFlags.get(magId)));
    }
}
