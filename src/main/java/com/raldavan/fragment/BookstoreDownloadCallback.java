/*
 * Builds the downloaded tab of the bookstore fragment from the stored download list. It computes a
 * download state for each issue into the fragment's shared state map, then binds one reused
 * download adapter to the recycler.
 */
package com.raldavan.fragment;

import com.raldavan.adapter.DownloadAdapter;
import com.raldavan.business.Callbacks;
import com.raldavan.business.PageCache;
import com.raldavan.config.ApiUrls;
import com.raldavan.db.model.DownloadItemModel;

import java.util.List;

class BookstoreDownloadCallback implements Callbacks.DownloadCallback {

    final BookstoreFragment fragment;

    BookstoreDownloadCallback(BookstoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadList(List<DownloadItemModel> models) {
        fragment.magItemRecycler.hideProgress();
        fragment.downloadItems = models;
        for (DownloadItemModel model : models) {
            // Progress 100 is taken as complete without checking the files; any other value is
            // resolved by PageCache from the issue key, its image folder and the expected page
            // count.
            if (model.getProgress().intValue() == 100) {
                fragment.downloadStates.put(model.getIssueid(), PageCache.DownloadState.DOWNLOADED);
            } else {
                String issueKey = "" + model.getIssueid();
                String dirPath = String.format(ApiUrls.IMG_DIR_FORMAT, model.getIssueid());
                int count = model.getCount().intValue();

                fragment.downloadStates.put(model.getIssueid(),
                        PageCache.getInstance().resolveState(issueKey, dirPath, count));
            }
        }
        // The adapter is built once and reused; later calls only push fresh items and states into
        // it.
        if (fragment.downloadAdapter == null) {
            fragment.downloadAdapter = new DownloadAdapter(fragment.downloadItems, fragment.getActivity(), fragment.downloadStates);
            // The item click listener gets this callback so it can read the fragment's current
            // download list when clicked.
            fragment.downloadAdapter.setItemClickListener(new DownloadItemClickListener(this));
        }
        fragment.downloadAdapter.updateData(fragment.downloadItems, fragment.downloadStates);
        fragment.magItemRecycler.setAdapter(fragment.downloadAdapter);
    }

    @Override
    public void onFailure(String error) {
    }
}
