/*
 * Runs when deletion of the selected downloads is confirmed. It removes the matching items from
 * DownloadFragment's list and leaves edit mode. It then clears each removed issue's page cache,
 * deletes the records through DaoManager, refreshes the adapter and restores the activity's edit
 * actions.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;

import com.raldavan.activity.MainActivity;
import com.raldavan.business.PageCache;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.DownloadItemModel;

import java.util.ArrayList;
import java.util.List;

class DownloadDeleteDialogListener implements DialogInterface.OnClickListener {
    final DownloadFragment downloadFragment;
    final List selectedIssueIds;


    DownloadDeleteDialogListener(DownloadFragment downloadFragment, List selectedIssueIds) {
        this.downloadFragment = downloadFragment;
        this.selectedIssueIds = selectedIssueIds;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<DownloadItemModel> downloadRemoved = new ArrayList<DownloadItemModel>();
        for (Object issueId : selectedIssueIds) {
            // Each element is unboxed, so every entry in selectedIssueIds must be an Integer.
            int id = (Integer) issueId;
            for (DownloadItemModel model : downloadFragment.downloadItems) {
                if (id == model.getIssueid()) {
                    // Removed items are collected so their page caches can be cleared and the set
                    // passed to deleteDownloads.
                    downloadRemoved.add(model);
                    // The break leaves the for-each right after remove, before the iterator is
                    // used again. Only the first item matching each id is removed, and ids with no
                    // match are skipped.
                    downloadFragment.downloadItems.remove(model);
                    break;
                }
            }
        }
        downloadFragment.setEditMode(false);

        // An empty list shows the empty notice, but the adapter is still updated below.
        if (downloadFragment.downloadItems.size() == 0) {
            downloadFragment.showDownloadEmptyView();
        }

        // Caches are cleared by the issue id as a string, the same key form DownloadDataCallback
        // uses for its state lookup.
        for (DownloadItemModel model : downloadRemoved) {
            PageCache.getInstance().clearCache("" + model.getIssueid());
        }
        DaoManager.getInstance().deleteDownloads(downloadRemoved);
        // The adapter is refreshed with the shortened list and the unchanged state map, then
        // redrawn.
        downloadFragment.adapter.updateData(downloadFragment.downloadItems, downloadFragment.downloadStates);
        downloadFragment.adapter.notifyDataSetChanged();
        ((MainActivity) downloadFragment.getActivity()).showDownloadEditActions();
    }
}
