/*
 * Runnable that loads the current user's trolly items. Through ChoiceMagTrollyCallback it marks
 * which magazines are in the trolly, then shows the list it was given.
 */
package com.raldavan.fragment;

import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;

import java.util.List;

class ChoiceMagLoadTask implements Runnable {
    final ChoiceMagFragment choiceFragment;
    final List list;

    ChoiceMagLoadTask(ChoiceMagFragment choiceFragment, List list) {
        this.choiceFragment = choiceFragment;
        this.list = list;
    }

    @Override
    public void run() {
        TrollyManager.getInstance().loadItems(new ChoiceMagTrollyCallback(this), AppPrefs.getUserId());
    }
}
