package com.raldavan.fragment;

import android.view.View;

import com.raldavan.components.AppUpdater.UpdateListener;
import com.raldavan.model.UpgradeModel;

class MineUpgradeListener implements UpdateListener {
    final MineFragment mineFragment;


    MineUpgradeListener(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }


    @Override
    public void onStatusChanged(int event, UpgradeModel upgrade) {
        // Event 0 hides the update icon and 1 shows it. Any other value leaves the icon as it is,
        // and upgrade is not read.
        switch (event) {
            case 0: {
                mineFragment.updateIcon.setVisibility(View.GONE);
                break;
            }
            case 1: {
                mineFragment.updateIcon.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
