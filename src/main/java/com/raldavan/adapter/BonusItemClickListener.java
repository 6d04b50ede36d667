/*
 * Click handler bound to a bonus cover. It reports the holder's cover view and the bind-time
 * position to the adapter, which drops the click when no item listener is set.
 */
package com.raldavan.adapter;

import android.view.View;

class BonusItemClickListener implements View.OnClickListener {
    final BonusDealAdapter owner;
    final BonusDealAdapter.BonusViewHolder holder;
    final int position;

    BonusItemClickListener(BonusDealAdapter owner, BonusDealAdapter.BonusViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.notifyItemClicked(holder.coverView, position);
    }
}
