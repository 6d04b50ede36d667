package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import com.raldavan.R;
import com.raldavan.business.IssueDownloader;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DbManager;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.util.NetworkUtil;
import com.raldavan.util.StatsUtil;
import com.raldavan.views.ReaderBottomView;

class ReaderMenuClickListener implements ReaderBottomView.OnMenuItemClickListener {

    final ReaderMainActivity activity;

    ReaderMenuClickListener(ReaderMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(View view, int position) {

        // Bottom menu positions 0 to 4; any other position does nothing.
        switch (position) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("classitem", activity.classItem);
                activity.openActivity(FormerActivity.class, bundle);
                break;
            }
            case 1: {
                // The catalog opens only after it has loaded; until then the user gets a toast.
                if (!activity.catalogLoaded) {
                    activity.showToast(activity.getString(R.string.catalog_empty_tip));
                    break;
                }
                StatsUtil.onEvent(11, "read_menuclick", activity.classItem.getMagazineid(), activity.classItem.getIssueid(), activity.currentPage);
                Bundle bundle = new Bundle();
                bundle.putParcelable("classitem", activity.classItem);
                activity.openActivity(CatalogActivity.class, bundle);
                break;
            }
            case 2:
                activity.showPageList();
                break;
            case 3:
                activity.shareIssue();
                break;
            case 4:
                // Below item 999 the press only jumps to item 999 without animation. Download
                // handling runs only when the current item is 999 or higher.
                if (activity.currentItem < 999) {
                    activity.viewPager.setCurrentItem(999, false);
                    break;
                }
                if (!ReaderMainActivity.isDownloadDisabled(activity)) {
                    switch (activity.bottomView.getCurrentDownloadState()) {
                        // The state is set to downloading before the start call, and a record with
                        // progress 0 is saved for the current user.
                        case DOWNLOAD_NONE: {
                            StatsUtil.onEvent(11, "read_download_start", activity.classItem.getMagazineid(), activity.classItem.getIssueid(),
                                    NetworkUtil.getNetworkType(activity.context));
                            activity.bottomView.setDownloadState(IssueDownloader.State.DOWNLOADING);
                            // The issue id as a string is the task key; pause and resume must use
                            // the same key.
                            IssueDownloader.getInstance().start("" + activity.classItem.getIssueid(), activity.downloadUrl, activity.downloadDir);
                            DownloadItemModel model = new DownloadItemModel();
                            model.setUserid(AppPrefs.getUserId());
                            model.setProgress(0);
                            DbManager.getInstance().saveDownload(activity.classItem, model);
                            break;
                        }
                        // Already downloaded: a toast is shown and the record is saved again with
                        // progress 100.
                        case DOWNLOADED: {
                            activity.showToast("\u5df2\u4e0b\u8f7d");
                            DownloadItemModel model = new DownloadItemModel();
                            model.setUserid(AppPrefs.getUserId());
                            model.setProgress(100);
                            DbManager.getInstance().saveDownload(activity.classItem, model);
                            break;
                        }
                        case DOWNLOADING:
                            StatsUtil.onEvent(11, "read_download_pause", activity.classItem.getMagazineid(), activity.classItem.getIssueid(),
                                    NetworkUtil.getNetworkType(activity.context));
                            activity.bottomView.setDownloadState(IssueDownloader.State.DOWNLOAD_PAUSE);
                            // Pausing leaves the stored download record unchanged.
                            IssueDownloader.getInstance().pause("" + activity.classItem.getIssueid());
                            break;
                        case DOWNLOAD_PAUSE:
                            StatsUtil.onEvent(11, "read_download_resume", activity.classItem.getMagazineid(), activity.classItem.getIssueid(),
                                    NetworkUtil.getNetworkType(activity.context));
                            activity.bottomView.setDownloadState(IssueDownloader.State.DOWNLOADING);
                            // Resume restarts with the same key, URL and directory, and saves no
                            // new record.
                            IssueDownloader.getInstance().start("" + activity.classItem.getIssueid(), activity.downloadUrl, activity.downloadDir);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
