/*
 * Receives recent reads for RecentReadFragment. Each record is copied into a ClassContextItemModel
 * in recentItems. An IssueAdapter over that list is created once and afterwards only notified.
 * Every reply first hides the pull-to-refresh progress; a failure changes nothing else.
 */
package com.raldavan.fragment;

import com.raldavan.adapter.IssueAdapter;
import com.raldavan.business.Callbacks.RecentReadCallback;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.RecentReadItemModel;

import java.util.ArrayList;
import java.util.List;

class RecentReadLoadCallback implements RecentReadCallback {
    final RecentReadFragment recentReadFragment;


    RecentReadLoadCallback(RecentReadFragment recentReadFragment) {
        this.recentReadFragment = recentReadFragment;
    }


    /**
     * Failure changes no data; it only ends the pull-to-refresh.
     */
    @Override
    public void onFailure(String msg) {
        recentReadFragment.getRecyclerView().hideProgress();
    }


    @Override
    public void onRecentReadList(List<RecentReadItemModel> list) {
        recentReadFragment.getRecyclerView().hideProgress();
        // An empty result shows the empty notice and empties recentItems, so a clear is not
        // offered again.
        if (list.size() == 0) {
            recentReadFragment.recentItems.clear();
            recentReadFragment.showRecentEmptyView();
        } else {
            recentReadFragment.showContent();
            // recentItems can still be null on the first non-empty reply, so it is created here.
            if (recentReadFragment.recentItems == null) {
                recentReadFragment.recentItems = new ArrayList<ClassContextItemModel>();
            }
            // The list is cleared and refilled in place, not replaced, because the adapter holds
            // this same list; notifyDataSetChanged then shows the new contents.
            recentReadFragment.recentItems.clear();
            for (RecentReadItemModel item : list) {
                ClassContextItemModel classItem = new ClassContextItemModel();
                // Each record's fields are copied into a fresh ClassContextItemModel, the type the
                // adapter and the reader launch use.
                DaoManager.getInstance().fillMissingFields(item, classItem);
                recentReadFragment.recentItems.add(classItem);
            }
            // The adapter and its click listener are created and attached only once; later replies
            // only notify the adapter.
            if (recentReadFragment.recentAdapter == null) {
                recentReadFragment.recentAdapter = new IssueAdapter(recentReadFragment.recentItems, recentReadFragment.getActivity());
                recentReadFragment.recentAdapter.setItemClickListener(new RecentListItemClickListener(this));
                recentReadFragment.getRecyclerView().setAdapter(recentReadFragment.recentAdapter);
            } else {
                recentReadFragment.recentAdapter.notifyDataSetChanged();
            }
        }
    }
}
