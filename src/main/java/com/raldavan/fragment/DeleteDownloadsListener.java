/*
 * Deletes the selected downloads once the confirm dialog is accepted. The matching entries are
 * removed from the fragment's list and their cached pages and database rows are cleared. The
 * adapter then leaves selection mode and the activity's download actions are restored.
 */
package com.raldavan.fragment;

import android.content.DialogInterface;

import com.raldavan.R;
import com.raldavan.activity.MainActivity;
import com.raldavan.business.PageCache;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.DownloadItemModel;

import java.util.ArrayList;
import java.util.List;

class DeleteDownloadsListener implements DialogInterface.OnClickListener {

    final BookstoreFragment fragment;
    /**
     * Raw list of Integer issue ids; each element is cast to Integer when used.
     */
    final List selectedIds;

    DeleteDownloadsListener(BookstoreFragment fragment, List selectedIds) {
        this.fragment = fragment;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final List<DownloadItemModel> downloadDeletes = new ArrayList<DownloadItemModel>();
        // Ids with no matching download are skipped without error.
        for (Object selectedId : selectedIds) {
            int id = ((Integer) selectedId).intValue();
            for (DownloadItemModel entry : fragment.downloadItems) {
                if (id == entry.getIssueid().intValue()) {
                    downloadDeletes.add(entry);
                    // The loop must break right after removing, because continuing a for-each over
                    // a list just changed would throw ConcurrentModificationException.
                    fragment.downloadItems.remove(entry);
                    break;
                }
            }
        }
        fragment.downloadAdapter.setSelectionMode(false);
        // Once every download is gone, the empty message for the downloaded tab is shown.
        if (fragment.downloadItems.size() == 0) {
            fragment.showEmptyMessage(fragment.getString(R.string.download_result_exception_notice));
        }
        for (DownloadItemModel entry : downloadDeletes) {
            // The cache key is the issue id as a string, the same form used for it in
            // BookstoreDownloadCallback.
            PageCache.getInstance().clearCache("" + entry.getIssueid());
        }
        //从本地清除
        DaoManager.getInstance().deleteDownloads(downloadDeletes);
        fragment.downloadAdapter.updateData(fragment.downloadItems, fragment.downloadStates);
        fragment.downloadAdapter.notifyDataSetChanged();
        //还原成普通显示
        ((MainActivity) fragment.getActivity()).showDownloadEditActions();
    }
}
