/*
 * Receives the download list for DownloadFragment. It stores the list, works out a download state
 * for each issue, and builds or refreshes the adapter. Item clicks on that adapter open the reader
 * through DownloadListItemClickListener. Every reply first ends the pull-to-refresh progress.
 */
package com.raldavan.fragment;

import com.raldavan.adapter.DownloadAdapter;
import com.raldavan.business.Callbacks.DownloadCallback;
import com.raldavan.business.PageCache;
import com.raldavan.business.PageCache.DownloadState;
import com.raldavan.config.ApiUrls;
import com.raldavan.db.model.DownloadItemModel;

import java.util.List;

class DownloadDataCallback implements DownloadCallback {
    final DownloadFragment downloadFragment;


    DownloadDataCallback(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }


    /**
     * Failure changes no data; it only ends the pull-to-refresh.
     */
    @Override
    public void onFailure(String msg) {
        downloadFragment.getRecyclerView().hideProgress();
    }


    @Override
    public void onDownloadList(List<DownloadItemModel> list) {
        downloadFragment.getRecyclerView().hideProgress();

        // The list is kept by reference, so DownloadDeleteDialogListener later removes items from
        // this same list.
        downloadFragment.downloadItems = list;

        // An empty list shows the empty view and leaves the states and the adapter as they were.
        if (downloadFragment.downloadItems.size() == 0) {
            downloadFragment.showDownloadEmptyView();
        } else {
            downloadFragment.showContent();
            for (DownloadItemModel downloadItem : list) {
                // Progress 100 counts as downloaded without checking the cache. Any other value
                // asks PageCache, using the issue id as a string key (issue 12 gives "12"), the
                // issue's image directory from IMG_DIR_FORMAT and its page count.
                if (downloadItem.getProgress() == 100) {
                    downloadFragment.downloadStates.put(downloadItem.getIssueid(), DownloadState.DOWNLOADED);
                } else {
                    downloadFragment.downloadStates.put(downloadItem.getIssueid(), PageCache.getInstance().resolveState("" + downloadItem.getIssueid(),
                            String.format(ApiUrls.IMG_DIR_FORMAT, downloadItem.getIssueid()), downloadItem.getCount()));
                }
            }

            // The adapter and its click listener are created only once. Later lists go through
            // updateData, and setAdapter runs on every non-empty reply.
            if (downloadFragment.adapter == null) {
                downloadFragment.adapter = new DownloadAdapter(downloadFragment.downloadItems, downloadFragment.getActivity(), downloadFragment.downloadStates);
                downloadFragment.adapter.setItemClickListener(new DownloadListItemClickListener(this));
            }
            downloadFragment.adapter.updateData(downloadFragment.downloadItems, downloadFragment.downloadStates);
            downloadFragment.getRecyclerView().setAdapter(downloadFragment.adapter);
        }
    }
}
