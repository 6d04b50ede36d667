/*
 * Rebuilds ChoiceMagFragment's checked flags from the loaded trolly, then shows the list held by
 * the load task.
 */
package com.raldavan.fragment;

import com.raldavan.business.TrollyManager.TrollyLoadListener;
import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

class ChoiceMagTrollyCallback implements TrollyLoadListener {
    final ChoiceMagLoadTask loadTask;


    ChoiceMagTrollyCallback(ChoiceMagLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    @Override
    public void onLoaded(List<TrollyItemModel> trolly) {
        // Clearing first drops magazines that are no longer in the trolly. Each trolly magazine id
        // is then marked true, and a duplicate id just overwrites its entry.
        this.loadTask.choiceFragment.checkedFlags.clear();
        for (TrollyItemModel item : trolly) {
            this.loadTask.choiceFragment.checkedFlags.put(item.getMagazineid(), true);
        }
        this.loadTask.choiceFragment.showItems(this.loadTask.list);
    }
}
