/*
 * Sets the download indicator in the reader's bottom bar from a download list lookup. The state to
 * show is fixed when the callback is built.
 */
package com.raldavan.activity;

import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.business.Callbacks.DownloadCallback;
import com.raldavan.business.PageCache;

import java.util.List;

class DownloadStateCallback implements DownloadCallback {

    final ReaderMainActivity activity;
    final PageCache.DownloadState state;

    DownloadStateCallback(ReaderMainActivity activity, PageCache.DownloadState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onDownloadList(List<DownloadItemModel> downloadItemModels) {
        // The state passed in is shown only if at least one download entry exists. An empty list
        // resets the bar to DOWNLOAD_NONE.
        if (downloadItemModels.size() > 0) {
            activity.bottomView.setDownloadState(state);
        } else {
            activity.bottomView.setDownloadState(PageCache.DownloadState.DOWNLOAD_NONE);
        }
    }
}
