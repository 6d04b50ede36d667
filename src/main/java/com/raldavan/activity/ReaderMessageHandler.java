/*
 * Handler callback for the reader activity. Message 1, sent by PageUrlLoader once the page URLs
 * are ready, refreshes the download state and rebuilds the pager. It then opens the page last
 * saved for the issue.
 */
package com.raldavan.activity;

import android.os.Handler;
import android.os.Message;

import com.raldavan.config.AppPrefs;

class ReaderMessageHandler implements Handler.Callback {

    final ReaderMainActivity activity;

    ReaderMessageHandler(ReaderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshDownloadState();
            // The old adapter, if any, is notified before the new adapter from createPagerAdapter
            // replaces it.
            if (activity.pager.getAdapter() != null)
                activity.pager.getAdapter().notifyDataSetChanged();
            activity.pager.setAdapter(activity.createPagerAdapter());
            // Keeps five pages on each side of the current one alive in the pager.
            activity.pager.setOffscreenPageLimit(5);
            Integer currentIssue = AppPrefs.getSavedPage(activity.getClassItem().getIssueid());
            // An issue never opened before has no saved page and starts at the first one.
            activity.showPage(currentIssue != null ? currentIssue : ReaderMainActivity.INITIAL_PAGE);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
