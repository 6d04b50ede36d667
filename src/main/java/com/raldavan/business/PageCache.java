/*
 * Tracks page downloads per key into a save directory, where each page is stored as "<1-based
 * index>.<ext>". startDownload records the directory, checks which indexed files already exist,
 * seeds pageCounts with that count and sends one request per missing page, each with a
 * PageDownloadCallback. Those callbacks raise pageCounts and, once it reaches the page total, call
 * isComplete, which re-counts the directory, then either onDownloadComplete or a fresh
 * startDownload. pageCounts and cacheDirs are static and shared with the callbacks, so
 * startDownload must run for a key before isComplete is called for it.
 */
package com.raldavan.business;

import com.raldavan.db.DaoManager;
import com.raldavan.util.LogSender;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PageCache {

    static Map<String, Integer> pageCounts = new HashMap<>();
    private static Map<String, String> cacheDirs = new HashMap<>();
    private static List<DownloadListener> listeners = new ArrayList<>();
    static private PageCache instance;
    private Map<String, List<String>> pendingFiles = new HashMap<>();
    private Map<String, DownloadState> states = new HashMap<>();

    private PageCache() {
    }

    /**
     * Returns the 1-based position of the page whose entry contains the file name of {@code cached},
     * or the last index lookup result if none matches.
     */
    int findPageIndex(String cached, List<String> pendingFiles) {
        // With a non-empty list and no match the result is -1 from the last indexOf; with an empty
        // list it is 0.
        int index = 0;
        // Example: cached "/d/p3.jpg" gives name "p3.jpg"; against ["u/p1.jpg", "u/p3.jpg"] the
        // second entry contains it, so 2 is returned.
        String name = cached.substring(cached.lastIndexOf("/") + 1, cached.length());
        for (String item : pendingFiles) {
            index = item.indexOf(name);
            if (index > -1) {
                // indexOf returns the first equal entry, so a duplicated page gets the position of
                // its first copy.
                index = pendingFiles.indexOf(item) + 1;
                break;
            }
        }
        return index;
    }

    static public synchronized PageCache getInstance() {
        // The method is synchronized, so concurrent first calls still share one instance.
        if (instance == null) {
            instance = new PageCache();
            Collections.synchronizedMap(pageCounts);
        }
        return instance;
    }

    /**
     * Maps the number of pages already saved as "index.ext" in {@code saveDir}
     * to the list of pages still to be downloaded.
     */
    private Map<Integer, List<String>> classifyFiles(final List<String> pageList, String saveDir) {
        // The map always holds exactly one entry.
        Map<Integer, List<String>> result = new HashMap<>();
        int downloadedCount = 0;
        List<String> pendingFiles = new ArrayList<>();
        for (final String page : pageList) {
            // Each page must contain a "."; otherwise substring(-1) throws
            // StringIndexOutOfBoundsException.
            String extension = page.substring(page.lastIndexOf("."), page.length());
            // Example: pages ["a.jpg", "b.png"] in "/d" check "/d/1.jpg" and "/d/2.png".
            File file = new File(saveDir + "/" + (pageList.indexOf(page) + 1) + extension);

            if (file.exists()) {
                downloadedCount++;
                continue;
            }
            pendingFiles.add(page);
        }
        result.put(downloadedCount, pendingFiles);
        return result;
    }

    public static void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    void notifyListeners(String path, int progress, boolean complete) {
        for (final DownloadListener listener : listeners) {
            // Null listeners are skipped.
            if (listener != null) {
                listener.onProgress(path, progress, complete);
            }
        }
    }

    boolean isComplete(String path, int size) {
        File file = new File(cacheDirs.get(path));
        // Throws NullPointerException if startDownload never recorded a directory for path; any
        // extra numeric-named file makes the count differ from size.
        int count = file.listFiles(new NumericFileFilter()).length;

        return count == size;
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    private boolean checkFiles(List<String> allPages, String saveDir) {
        return false;
    }

    private void deleteLongNamedFiles(String saveDir) {
        File dir = new File(saveDir);
        File[] fileList = dir.listFiles();
        // A missing directory yields null, so nothing is deleted.
        if (fileList != null) {
            for (final File file : fileList) {
                // Example: "12.jpg" (6 characters) is kept; "page012.jpeg" (12) is deleted.
                if (file.getName().length() > 9)

                {
                    file.delete();
                }
            }
        }

    }

    final void onDownloadComplete(String path) {
        // The key must be an integer string, or NumberFormatException is thrown before any state
        // changes.
        int issueId = Integer.parseInt(path);
        DaoManager.getInstance().updateDownloadProgress(issueId, 100);
        cancelTask(path);
        states.put(path, DownloadState.DOWNLOADED);
    }

    public int countPages(String path, String saveDir) {
        // The in-memory count, kept even after clearCache, takes precedence over the files on
        // disk.
        if (pageCounts.containsKey(path)) {
            return pageCounts.get(path);
        }
        File saveFile = new File(saveDir);
        File[] fileList = saveFile.listFiles(new NumericFileFilter());
        if (fileList == null) {
            return 0;
        }
        return fileList.length;
    }

    public DownloadState resolveState(String path, String saveDir, int size) {
        // Without an in-memory state the disk decides: no directory gives DOWNLOAD_NONE, a full
        // count DOWNLOADED, and anything less, including zero files, DOWNLOAD_PAUSE.
        if (states.containsKey(path)) {
            return states.get(path);
        }
        File saveFile = new File(saveDir);
        File[] fileList = saveFile.listFiles(new NumericFileFilter());
        if (fileList == null) {
            return DownloadState.DOWNLOAD_NONE;
        }
        int count = fileList.length;
        if (count == size) {
            return DownloadState.DOWNLOADED;
        }
        return DownloadState.DOWNLOAD_PAUSE;
    }

    public void cancelTask(String path) {
        BusinessApi.getInstance().cancelRequest(path);
    }

    public void startDownload(final String path, final List<String> allPages,
                              final String saveDir) {
        cacheDirs.put(path, saveDir);
        LogSender.watch(saveDir);
        Map<Integer, List<String>> classified = classifyFiles(allPages, saveDir);
        Iterator<Map.Entry<Integer, List<String>>> iterator = classified.entrySet().iterator();
        int sumpages = 0;
        // The single entry's key is the number of pages already on disk.
        if (iterator.hasNext()) {
            Map.Entry<Integer, List<String>> next = iterator.next();
            sumpages = next.getKey();
        }
        List<String> pendingFiles = classified.get(sumpages);
        if (pendingFiles.size() == 0) {
            pageCounts.put(path, sumpages);
            states.put(path, DownloadState.DOWNLOADED);
            notifyListeners(path, 100, true);
            return;
        }

        // Callbacks add one per returned page onto this seed: with 10 pages and 4 on disk the
        // count starts at 4 and six requests bring it to 10, which is 100%.
        pageCounts.put(path, sumpages);
        states.put(path, DownloadState.DOWNLOADING);
        this.pendingFiles.put(path, pendingFiles);
        for (final String page : pendingFiles) {
            ApiCall.HttpCallback<String> callback = new PageDownloadCallback(this, allPages,
                    path, saveDir);
            // Every request is tagged with path, so cancelRequest(path) stops all of them.
            BusinessApi.getInstance().sendRequest(page, saveDir, callback, path);
        }

    }

    public void pauseDownload(String path) {
        // The state changes before cancelling so that failures from the cancelled requests are not
        // counted as returned pages.
        states.put(path, DownloadState.DOWNLOAD_PAUSE);
        BusinessApi.getInstance().cancelRequest(path);
    }

    public DownloadState getDownloadState(String path) {
        return states.containsKey(path) ? states.get(path)
                : DownloadState.DOWNLOAD_NONE;
    }

    public int getDownloadedCount(String path) {
        return pageCounts.containsKey(path) ? pageCounts.get(path) : 0;
    }

    public boolean isDownloading(String path) {
        return states.containsKey(path) && states.get(path) == DownloadState.DOWNLOADING;
    }

    public void clearCache(String path) {
        // pageCounts keeps its entry, so getDownloadedCount still reports the last count.
        states.remove(path);
        cancelTask(path);
        if (cacheDirs.containsKey(path)) {
            LogSender.unwatch(cacheDirs.get(path));
            cacheDirs.remove(path);
        }
    }

    public enum DownloadState {
        DOWNLOADING, DOWNLOADED, DOWNLOAD_PAUSE, DOWNLOAD_NONE
    }

    public interface DownloadListener {
        void onProgress(String bookPath, int progress, boolean complete);
    }

    /** Accepts files whose name without extension is a number. */
    class NumericFileFilter implements FileFilter {

        private boolean isNumeric(String str) {
            return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
        }

        @Override
        public boolean accept(File path) {
            String pagename = path.getName();
            // A name without "." throws here, since substring(0, -1) is invalid.
            pagename = pagename.substring(0, pagename.lastIndexOf("."));
            return isNumeric(pagename);
        }

    }
}
