/*
 * Opens a reader activity for a tapped issue in KindFragment. It chooses the portrait or landscape
 * reader and passes the issue under "classitem".
 */
package com.raldavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldavan.activity.LanscapeReadActivity;
import com.raldavan.activity.PortraitReadActivity;
import com.raldavan.adapter2.BaseListAdapter.OnItemClickListener;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;

class KindItemClickListener implements OnItemClickListener {
    final KindFragment kindFragment;

    KindItemClickListener(KindFragment kindFragment) {
        this.kindFragment = kindFragment;
    }


    @Override
    public void onItemClick(View v, Object item, int position) {
        // The issue is taken from classItems by position; the item argument is not used.
        ClassContextItemModel itemModel = kindFragment.classItems.get(position);
        Intent intent = new Intent();
        /* 转到阅读器 */
        Class target = PortraitReadActivity.class;
        if (AppPrefs.isReaderLandscape()) {
            if (AppUtils.getOrientationValue() == AppUtils.portraitValue) {
                target = PortraitReadActivity.class;
            } else {
                target = LanscapeReadActivity.class;
            }
        }
        intent.setClass(kindFragment.getActivity(), target);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are finished instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", itemModel);

        intent.putExtras(bundle);
        kindFragment.startActivity(intent);
    }
}
