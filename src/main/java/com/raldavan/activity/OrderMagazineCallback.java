package com.raldavan.activity;

import android.view.View;
import android.widget.GridView;

import com.raldavan.R;
import com.raldavan.business.ApiCallbacks;
import com.raldavan.model.MagazineDataResponeModel;

class OrderMagazineCallback implements ApiCallbacks.ResponseCallback<MagazineDataResponeModel> {

    final OrderRecordClickListener listener;

    OrderMagazineCallback(OrderRecordClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onSuccess(MagazineDataResponeModel model) {

        // Grid shown in place of the tip once magazine data arrives.
        GridView gridView = listener.holder.gridView;
        listener.holder.tipView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        GridView view = OrderListActivity.initGridView(listener.adapter.activity, gridView);
        OrderListActivity.MagazineAdapter magazineAdapter = listener.adapter.activity.new MagazineAdapter(model);
        view.setAdapter(magazineAdapter);
        magazineAdapter.notifyDataSetChanged();
        // Caching by position stops later expansions of this row from fetching again.
        listener.adapter.activity.gridCache.put(listener.position, view);
    }

    @Override
    public void onFailure(String error) {

        // Failure only changes the tip text and caches nothing, so the next expand fetches again.
        listener.holder.tipView.setText(listener.adapter.activity.getString(R.string.buy_record_none));
    }
}
