/*
 * Opens the reader for a tapped bonus row: the index selects an entry of the activity's item list,
 * and that entry's magazine id finds the issue. The stored user id is set on the issue, which is
 * passed to the reader under the "classitem" key.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import com.raldavan.adapter2.BaseListAdapter;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;

class BonusItemClickListener implements BaseListAdapter.OnItemClickListener {
    final BonusDetailActivity activity;
    BonusItemClickListener(BonusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data, int index) {
        ClassContextItemModel item = activity
                .findIssue(activity.items.get(index).getMagazineId());
        item.setUserid(AppPrefs.getUserId());
        Bundle args = new Bundle();
        args.putParcelable("classitem", item);
        ReaderMainActivity.start(activity.currentActivity, args);
    }
}
