package com.raldavan.business;

import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.model.BonusModel;

import java.util.List;

/**
 * userId is the one passed by fetchBonusForUid. hasMore is true only when the pending
 * request returned a non-empty list. The TYPE_ALL request follows in every case.
 */
class BonusListener implements BonusListListener
{
    final BonusManager manager;
    final int userId;
    final BonusListListener callback;

    BonusListener(BonusManager manager, int userId, BonusListListener callback)
    {
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusModels, List<BonusModel> filtered)
    {
        // The reply holds only pending bonuses; filtered is cut to TYPE_PAID and so always empty.
        if (bonusModels != null) {
            if (bonusModels.size() > 0) {
                manager.hasMore = true;
            } else {
                manager.hasMore = false;
            }
        } else {
            manager.hasMore = false;
        }
        manager.requestUidBonus(userId, BonusManager.TYPE_ALL, callback);
    }
}
