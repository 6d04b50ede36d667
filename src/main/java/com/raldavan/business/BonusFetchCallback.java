/*
 * Handles a bonus list reply by storing the full list in the manager, recomputing its paid-only
 * list and passing both to the caller's listener. A failure reaches the listener as two nulls and
 * leaves the manager's state unchanged.
 */
package com.raldavan.business;

import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.business.Callbacks.ResponseCallback;
import com.raldavan.model.BonusResponseModel;

class BonusFetchCallback implements ResponseCallback<BonusResponseModel>
{
    final BonusManager manager;
    final BonusListListener callback;

    BonusFetchCallback(BonusManager manager, BonusListListener callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(BonusResponseModel response)
    {
        manager.setBonusList(response.getData());
        // Filters to paid whatever status the request asked for, so filteredBonus always ends up
        // holding paid entries.
        manager.filterByStatus(BonusManager.TYPE_PAID);

        if (callback != null)
        {
            callback.onBonusList(response.getData(), manager.getFilteredBonus());
        }
    }

    @Override
    public void onFailure(String message)
    {
        if (callback != null)
        {
            callback.onBonusList(null, null);
        }
    }
}
