/*
 * Cover click handler for issue cells. It forwards the holder's cover view and the position
 * captured at bind time to IssueAdapter.notifyItemClicked.
 */
package com.raldavan.adapter;

import android.view.View;

class IssueClickListener implements View.OnClickListener {
    final IssueAdapter owner;
    final IssueAdapter.IssueViewHolder holder;
    final int position;

    IssueClickListener(IssueAdapter owner, IssueAdapter.IssueViewHolder holder,int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.notifyItemClicked(holder.coverView, position);
    }
}
