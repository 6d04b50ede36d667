/*
 * Passes a MagCountView's number changes on to the owning BonusDealAdapter. Each change is
 * reported with the bound model's magazine id, the new number and the holder's count view. The
 * adapter's countListener is read when the change happens, so a listener set after binding still
 * receives events.
 */
package com.raldavan.adapter;

import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.widget.MagCountView;

class CountChangedListener implements MagCountView.NumberChangedListener {
    final BonusDealAdapter owner;
    final ClassContextItemModel model;
    final BonusDealAdapter.BonusViewHolder holder;

    CountChangedListener(BonusDealAdapter owner, ClassContextItemModel model, BonusDealAdapter.BonusViewHolder holder) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onNumberChanged(int number, MagCountView countView) {
        if(owner.countListener != null){
            owner.countListener.onCountChanged(model.getMagazineid(), number, holder.countView);
        }
    }
}
