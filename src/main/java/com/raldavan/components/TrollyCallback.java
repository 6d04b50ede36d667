/*
 * Continues startup after the trolley loads. It either requests the phone bonus, whose
 * BonusCallback then ends init, or ends init with success itself.
 */
package com.raldavan.components;

import com.raldavan.business.BonusManager;
import com.raldavan.business.TrollyManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.util.Prefs;
import com.raldavan.db.model.TrollyItemModel;

import java.util.List;

class TrollyCallback implements TrollyManager.TrollyLoadListener {

    final PayInfoCallback parent;

    TrollyCallback(PayInfoCallback parent) {
        this.parent = parent;
    }
    /**
     * Bonus request runs only when bonusStatus is exactly 1; otherwise init finishes without it.
     */
    @Override
    public void onLoaded(List<TrollyItemModel> items) {
        //触发完成, 然后开始调用红包
        if (AppPrefs.bonusStatus == 1) {
            // Uses the phone number saved under phonenum, or an empty default; the loaded items
            // are not read.
            BonusManager.getInstance().requestPhoneBonus(Prefs.getString("phonenum", ""), new BonusCallback(this));
        }else {
            //结束刷新
            parent.manager.onInitFinished(true);
        }
    }
}
