/*
 * Dispatches clicks on the reader's bottom bar by position: 0 opens FormerActivity and 1 opens
 * CatalogActivity for the current issue, 2 toggles the trolley, 3 shares the page, and 4 drives
 * the issue download. The download branch switches on the bottom view's current download state.
 * Each state change sets the new state on the bottom view, starts or pauses the PageCache download
 * for the issue, and logs the change with the network type.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.View;

import com.raldavan.R;
import com.raldavan.business.PageCache;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.util.EventLogger;
import com.raldavan.util.NetworkUtils;
import com.raldavan.views.ReaderBottomView;

class ReaderMenuClickListener implements ReaderBottomView.BottomClickListener {

    final ReaderMainActivity activity;

    ReaderMenuClickListener(ReaderMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onBottomClick(View view, int position) {

        switch (position) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("classitem", activity.classItem);
                activity.navigateTo(FormerActivity.class, bundle);
                break;
            }
            case 1: {
                // Without catalogs a toast is shown, and the catalog is neither logged nor opened.
                if (!activity.hasCatalogs) {
                    activity.showToast(activity.getString(R.string.catalog_empty_tip));
                    break;
                }
                EventLogger.log(11, "read_menuclick", activity.classItem.getMagazineid(), activity.classItem.getIssueid(), activity.currentPage);
                Bundle bundle = new Bundle();
                bundle.putParcelable("classitem", activity.classItem);
                activity.navigateTo(CatalogActivity.class, bundle);
                break;
            }
            case 2:
                activity.toggleTrolly();
                break;
            case 3:
                activity.shareCurrentPage();
                break;
            case 4:
                // While screenLimit is below LOCKED_PAGE_LIMIT, the download button only jumps the
                // pager to that page without animation, and no download starts.
                if (activity.screenLimit < ReaderMainActivity.LOCKED_PAGE_LIMIT) {
                    activity.pager.setCurrentItem(ReaderMainActivity.LOCKED_PAGE_LIMIT, false);
                    break;
                }
                // When disk space is low, the click does nothing.
                if (!activity.isDiskSpaceLow()) {
                    switch (activity.bottomView.getCurrentDownloadState()) {
                        case DOWNLOAD_NONE: {
                            EventLogger.log(11, "read_download_start", activity.classItem.getMagazineid(), activity.classItem.getIssueid(),
                                    NetworkUtils.getNetworkType(activity.currentActivity));
                            activity.bottomView.setDownloadState(PageCache.DownloadState.DOWNLOADING);
                            // The issue id is turned into the string key for PageCache; pause and
                            // resume use the same key.
                            PageCache.getInstance().startDownload("" + activity.classItem.getIssueid(), activity.pageNames, activity.downloadKey);
                            // A download record with progress 0 is saved for the current user as
                            // soon as the download starts.
                            DownloadItemModel model = new DownloadItemModel();
                            model.setUserid(AppPrefs.getUserId());
                            model.setProgress(0);
                            DaoManager.getInstance().saveDownload(activity.classItem, model);
                            break;
                        }
                        case DOWNLOADED: {
                            activity.showToast("\u5df2\u4e0b\u8f7d");
                            // Saves a download record with progress 100 for the current user.
                            DownloadItemModel model = new DownloadItemModel();
                            model.setUserid(AppPrefs.getUserId());
                            model.setProgress(100);
                            DaoManager.getInstance().saveDownload(activity.classItem, model);
                            break;
                        }
                        case DOWNLOADING:
                            EventLogger.log(11, "read_download_pause", activity.classItem.getMagazineid(), activity.classItem.getIssueid(),
                                    NetworkUtils.getNetworkType(activity.currentActivity));
                            // Pausing only stops the download; no record is saved here.
                            activity.bottomView.setDownloadState(PageCache.DownloadState.DOWNLOAD_PAUSE);
                            PageCache.getInstance().pauseDownload("" + activity.classItem.getIssueid());
                            break;
                        case DOWNLOAD_PAUSE:
                            EventLogger.log(11, "read_download_resume", activity.classItem.getMagazineid(), activity.classItem.getIssueid(),
                                    NetworkUtils.getNetworkType(activity.currentActivity));
                            activity.bottomView.setDownloadState(PageCache.DownloadState.DOWNLOADING);
                            // Resuming calls startDownload with the same arguments as a first
                            // start, but saves no new record.
                            PageCache.getInstance().startDownload("" + activity.classItem.getIssueid(), activity.pageNames, activity.downloadKey);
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
