/*
 * Ends app initialization with success once the phone bonus lists arrive; the lists themselves are
 * not read.
 */
package com.raldavan.components;

import com.raldavan.business.BonusManager;
import com.raldavan.model.BonusModel;

import java.util.List;

class BonusCallback implements BonusManager.BonusListListener {


    final TrollyCallback parent;

    BonusCallback(TrollyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusList, List<BonusModel> bonusListFilter) {
        // Reaches the manager through the chain TrollyCallback, then PayInfoCallback, then
        // AppInitManager.
        parent.parent.manager.onInitFinished(true);
    }
}
