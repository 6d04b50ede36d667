package com.raldavan.business;

import com.raldavan.util.DebugLog;
import com.raldavan.util.LogSender;

import com.squareup.okhttp.Request;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

class PageDownloadCallback extends ApiCall.HttpCallback<String> {
    final List pageList;
    final String key;
    final String saveDir;
    final PageCache cache;

    PageDownloadCallback(PageCache cache, List pageList, String key, String saveDir) {
        this.cache = cache;
        this.pageList = pageList;
        this.key = key;
        this.saveDir = saveDir;
    }

    /**
     * response is the saved file path. Its file name is matched against pageList for the log and
     * for the page index it is renamed to.
     */
    @Override
    public void onSuccess(String response) {
        LogSender.record(response, "" + cache.findPageIndex(response, pageList));
        // The page is kept as "<1-based index>.mg", the name classifyFiles and isComplete count.
        File saved = new File(response);
        saved.renameTo(new File(saved.getParent(), cache.findPageIndex(response, pageList)
                + response.substring(response.lastIndexOf("."))));
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        final float progress = countPage();
        DebugLog.debug("当前进度" + nf.format(progress) + "%---" + response);
    }

    @Override
    public void onFailure(Request request, Exception e) {
        // A failed page still counts toward the total, so the re-scan in startDownload requests
        // it again once every request has returned. Requests cancelled by a pause are not counted.
        if (cache.isDownloading(key)) {
            countPage();
        }
    }

    /**
     * Counts one returned page and reports the progress, or finishes the download once every
     * request has returned. Returns the progress in percent.
     */
    private float countPage() {
        // The entry was put by startDownload before any request was sent. Example: 7 of 20 pages
        // gives 35.
        cache.pageCounts.put(key, PageCache.pageCounts.get(key) + 1);
        final float progress = (float) PageCache.pageCounts.get(key) / pageList.size() * 100;

        if (progress >= 100) {
            // If the disk count falls short, startDownload re-scans, resets the count and requests
            // only the missing pages.
            if (cache.isComplete(key, pageList.size())) {
                cache.onDownloadComplete(key);
                cache.notifyListeners(key, (int) progress, true);
            } else {
                cache.startDownload(key, pageList, saveDir);
            }
        } else {
            cache.notifyListeners(key, (int) progress, false);
        }
        return progress;
    }

}
