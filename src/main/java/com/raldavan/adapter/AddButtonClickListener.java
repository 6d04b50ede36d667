/*
 * Click handler for the trailing add cell of BonusDealAdapter; it passes no view, only its
 * bind-time position, to the adapter's add listener.
 */
package com.raldavan.adapter;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final BonusDealAdapter owner;
    final int position;

    AddButtonClickListener(BonusDealAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position here equals the item count, because the add cell is only ever placed just
        // past the last item.
        owner.notifyAddClicked(null, position);
    }
}
