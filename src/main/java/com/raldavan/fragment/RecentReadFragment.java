/*
 * Lists recently read issues in the inherited grid, loading them for the current user from the
 * database through RecentReadLoadCallback on loadData and on each resume. A RecentEditEvent from
 * EventBus either toasts the empty notice when recentItems is empty or asks for confirmation
 * before clearing through RecentReadClearListener. showRecentEmptyView puts the HTML notice into
 * the shared empty layout from ProgressFragment.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter.IssueAdapter;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.event.RecentEditEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 阅读记录
 */
public class RecentReadFragment extends GridListFragment {

    IssueAdapter recentAdapter;
    /**
     * Starts as an empty list rather than null, so the size check in onEventMainThread needs no
     * null test.
     */
    List<ClassContextItemModel> recentItems = new ArrayList<>();

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
    }

    final void showRecentEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_text_empty, null);
        TextView noticeView = (TextView) emptyView.findViewById(R.id.view_custom_empty);
        String notice = getResources().getString(R.string.read_record_result_exception_notice);
        noticeView.setText(Html.fromHtml(notice));

        showEmptyView(emptyView);
    }

    @Override
    public int getPageId() {
        return 4;
    }

    public void onEventMainThread(RecentEditEvent editEvent) {
        // With nothing recorded, the same string used for the empty page is shown as a toast
        // instead of a dialog.
        if (recentItems.size() == 0) {
            showToast(getString(R.string.read_record_result_exception_notice));
        } else {
            DialogHelper.getInstance().showMessageWithListener(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_alert_delete_recent), new RecentReadClearListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        loadRecentFromDb();
    }

    final void loadRecentFromDb() {
        // Results arrive asynchronously through a callback holding this fragment.
        DaoManager.getInstance().loadRecentRead(AppPrefs.getUserId(), new RecentReadLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume lets reads recorded while this page was hidden show up.
        loadRecentFromDb();
    }
}
