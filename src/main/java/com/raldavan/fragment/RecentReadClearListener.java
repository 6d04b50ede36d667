/*
 * When the dialog is confirmed, it logs a history_clear event, deletes the current user's recent
 * reads from the database and reloads the list from there.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;

import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.util.EventLogger;

class RecentReadClearListener implements DialogInterface.OnClickListener {
    final RecentReadFragment recentReadFragment;


    RecentReadClearListener(RecentReadFragment recentReadFragment) {
        this.recentReadFragment = recentReadFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.log(4, "history_clear");
        // The database delete happens before the reload, so the reload reads the state after the
        // clear.
        DaoManager.getInstance().deleteRecentRead(AppPrefs.getUserId());
        recentReadFragment.loadRecentFromDb();
    }
}
