/*
 * When the dialog is confirmed, it logs a cleancache event for MineFragment's page and runs the
 * fragment's CacheClearTask on a new thread, off the UI thread.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;

import com.raldavan.util.EventLogger;

class MineCleanCacheListener implements DialogInterface.OnClickListener {
    final MineFragment mineFragment;


    MineCleanCacheListener(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.log(mineFragment.getPageId(), "cleancache");
        // Each confirm starts its own thread, so repeated confirms can run clears at the same
        // time.
        new Thread(mineFragment.new CacheClearTask()).start();
    }
}
