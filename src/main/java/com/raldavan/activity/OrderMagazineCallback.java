/*
 * Fills the issue grid of one expanded order row after OrderRecordClickListener fetches its
 * magazine data. On success the loading label is hidden and the grid is configured and given a
 * MagazineGridAdapter. The grid is then cached in gridViews under the row position, so later
 * expands of that row skip the fetch. On failure the loading label shows the no-record text.
 */
package com.raldavan.activity;

import android.view.View;
import android.widget.GridView;

import com.raldavan.R;
import com.raldavan.business.Callbacks;
import com.raldavan.model.MagazineDataResponeModel;

class OrderMagazineCallback implements Callbacks.ResponseCallback<MagazineDataResponeModel> {

    final OrderRecordClickListener listener;

    OrderMagazineCallback(OrderRecordClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onResponse(MagazineDataResponeModel model) {

        GridView gridView = listener.holder.issueGrid;
        listener.holder.loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        GridView view = listener.adapter.activity.configureGrid(gridView);
        OrderListActivity.MagazineGridAdapter magazineAdapter = listener.adapter.activity.new MagazineGridAdapter(model);
        view.setAdapter(magazineAdapter);
        magazineAdapter.notifyDataSetChanged();
        listener.adapter.activity.gridViews.put(listener.position, view);
    }

    @Override
    public void onFailure(String error) {

        listener.holder.loadingView.setText(listener.adapter.activity.getString(R.string.buy_record_none));
    }
}
