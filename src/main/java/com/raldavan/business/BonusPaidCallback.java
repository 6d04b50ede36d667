/*
 * Final step after a bonus payment and the refetch of all bonuses. It shows the pay response's
 * message, reports the manager's bonus count to the listener given to postOrder, and posts a
 * BougtChangedEvent on the default EventBus. Its arguments are ignored; the count comes from the
 * list BonusFetchCallback stored. After a failed refetch it still runs, reading whatever list the
 * manager held.
 */
package com.raldavan.business;

import android.widget.Toast;

import com.raldavan.business.BonusManager.BonusListListener;
import com.raldavan.config.AppUtils;
import com.raldavan.model.BonusModel;
import com.raldavan.model.BonusPayResponseModel;
import com.raldavan.model.event.BougtChangedEvent;
import com.raldavan.widget.CustomToast;

import java.util.List;

import de.greenrobot.event.EventBus;

class BonusPaidCallback implements BonusListListener
{
    final BonusPayCallback parent;
    final BonusPayResponseModel response;

    BonusPaidCallback(BonusPayCallback parent, BonusPayResponseModel payResponse)
    {
        this.parent = parent;
        this.response = payResponse;
    }

    @Override
    public void onBonusList(List<BonusModel> bonusModels, List<BonusModel> filtered)
    {
        CustomToast.showTextWithDuration(AppUtils.appContext, response.getMessage(), Toast.LENGTH_SHORT).show();
        if (parent.parent.callback != null)
        {
            parent.parent.callback.onCountChanged(parent.parent.manager.getBonusList().size());
        }
        EventBus.getDefault().post(new BougtChangedEvent());
    }
}
