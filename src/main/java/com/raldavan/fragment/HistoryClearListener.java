/*
 * Confirm handler for clearing reading history. It logs the event, deletes the recent-read records
 * for the current user id, then reloads recent records so the view reflects the deletion.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;

import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.util.EventLogger;

class HistoryClearListener implements DialogInterface.OnClickListener {
    final BookstoreFragment fragment;

    HistoryClearListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.log(4, "history_clear");
        DaoManager.getInstance().deleteRecentRead(AppPrefs.getUserId());
        fragment.loadRecentRecords();
    }
}
