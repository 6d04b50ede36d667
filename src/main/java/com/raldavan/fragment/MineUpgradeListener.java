package com.raldavan.fragment;

import android.view.View;

import com.raldavan.components.AppUpdater;
import com.raldavan.components.AppUpdater.UpdateListener;
import com.raldavan.model.UpgradeModel;

class MineUpgradeListener implements UpdateListener {
    final MineFragment mineFragment;


    MineUpgradeListener(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }


    @Override
    public void onStatusChanged(int event, UpgradeModel upgrade) {
        // STATE_IDLE hides the update icon and STATE_ACTIVE shows it. Any other value leaves the
        // icon as it is, and upgrade is not read.
        switch (event) {
            case AppUpdater.UpdateStatus.STATE_IDLE: {
                mineFragment.updateIcon.setVisibility(View.GONE);
                break;
            }
            case AppUpdater.UpdateStatus.STATE_ACTIVE: {
                mineFragment.updateIcon.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
