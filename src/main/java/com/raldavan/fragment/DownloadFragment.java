/*
 * Lists the current user's downloads in the grid from GridListFragment and keeps each cell's
 * progress current. On every resume the list is reloaded from the database through
 * DownloadDataCallback. PageCache progress callbacks update the matching item and a per-issue
 * state map, then redraw only that cell. DownloadEditEvent messages from EventBus turn the
 * adapter's selection mode on or off, or, on delete confirmation, open a dialog for the selected
 * issue ids. adapter and downloadItems are checked for null before each use.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.activity.MainActivity;
import com.raldavan.adapter.DownloadAdapter;
import com.raldavan.business.PageCache;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.model.event.DownloadEditEvent;

import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 下载列表
 */
public class DownloadFragment extends GridListFragment implements PageCache.DownloadListener {

    DownloadAdapter adapter;
    List<DownloadItemModel> downloadItems;
    /**
     * Keyed by int issue id, holding DOWNLOADING or DOWNLOADED; the whole map is handed to the
     * adapter with the item list on every progress update.
     */
    SparseArray<PageCache.DownloadState> downloadStates = new SparseArray<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are released in onDestroy, so they are made once per instance here:
        // onActivityCreated runs again each time the bookshelf view is rebuilt.
        PageCache.addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    /**
     * Queries by the logged-in user id from AppPrefs; results come back asynchronously through a
     * DownloadDataCallback that holds this fragment.
     */
    private void loadDownloads() {
        DaoManager.getInstance().loadDownload(AppPrefs.getUserId(), new DownloadDataCallback(this));
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the UI thread, so the adapter and
     * dialogs can be touched directly here.
     */
    public void onEventMainThread(DownloadEditEvent editEvent) {
        switch (editEvent.getCurrentMode()) {
            case DELETE:
                setEditMode(true);
                break;

            case DELETE_CONFIRM:
                // With no adapter nothing is listed, so this is handled like an empty selection: a
                // toast, then MainActivity's edit actions are shown again. The cast requires the
                // host to be MainActivity.
                if (adapter == null) {
                    showToast("您未选择任何期刊");
                    ((MainActivity) getActivity()).showDownloadEditActions();
                    return;
                }
                List<Integer> ids = adapter.getSelectedIssueIds();
                if (ids.size() == 0) {
                    showToast("您未选择任何期刊");
                    ((MainActivity) getActivity()).showDownloadEditActions();
                    return;
                } else {
                    // The selected ids are handed to DownloadDeleteDialogListener, which acts on
                    // them once the dialog is answered.
                    DialogHelper.getInstance().showMessageWithListener(getActivity(), getString(R.string.dialog_title_delete_selectitem), null, new DownloadDeleteDialogListener(this, ids));
                }
                break;

            case CANCEL:
                setEditMode(false);
                break;

            default:
                break;
        }
    }

    @Override
    public int getPageId() {
        return 5;
    }

    @Override
    public void reportPageOut() {
        super.reportPageOut();
        // Leaving the page drops selection mode, so the grid is not still in delete mode on
        // return.
        setEditMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the list pick up downloads that changed while the page
        // was not visible.
        loadDownloads();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageCache.removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    void setEditMode(boolean doEdit) {
        if (adapter != null) {
            adapter.setSelectionMode(doEdit);
        }
    }

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectBookstore();
        }
    }


    /**
     * Linear search comparing each item's issue id as a string with uniqueId; for example, issue
     * id 42 matches "42". Only the first match is updated because of the break, and if nothing
     * matches, nothing changes.
     */
    @Override
    public void onProgress(String uniqueId, int progress, boolean done) {
        if (downloadItems != null) {
            Iterator<DownloadItemModel> itor = downloadItems.iterator();
            while (itor.hasNext()) {
                DownloadItemModel item = itor.next();
                if (item.getIssueid().toString().equals(uniqueId)) {
                    item.setProgress(progress);
                    // item progress = progress
                    if (done) {
                        downloadStates.put(item.getIssueid(), PageCache.DownloadState.DOWNLOADED);
                    } else {
                        downloadStates.put(item.getIssueid(), PageCache.DownloadState.DOWNLOADING);
                    }
                    if (adapter != null) {
                        adapter.updateData(downloadItems, downloadStates);
                        // Only the matching position is redrawn, not the whole grid, which keeps
                        // frequent progress ticks cheap.
                        adapter.notifyItemChanged(downloadItems.indexOf(item));
                    }
                    break;
                }
            }
        }
    }

    /**
     * The inflated layout must contain view_custom_empty. showEmptyView in ProgressFragment
     * attaches its retry click handler to that view.
     */
    final void showDownloadEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_text_empty, null);
        TextView noticeView = (TextView) emptyView.findViewById(R.id.view_custom_empty);
        noticeView.setText(buildEmptyNotice());
        showEmptyView(emptyView);
    }

    private SpannableString buildEmptyNotice() {
        String text = getResources().getString(R.string.download_result_exception_notice);
        SpannableString sp = new SpannableString(Html.fromHtml(text));
        // Offsets 15 to 18 index the text after HTML is stripped, so a change to the resource
        // string moves the underlined part. A text shorter than 18 characters makes setSpan throw.
        sp.setSpan(new ClickableUnderlineSpan(), 15, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Draws its range underlined in the background_tab colour, on top of the default link styling
     * from super.
     */
    class ClickableUnderlineSpan extends ClickableSpan implements View.OnClickListener {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.background_tab));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
