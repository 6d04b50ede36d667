/*
 * Exercises each DaoManager job on the SQLite database that application start opens, including the
 * schema and its upgrade, and the rules each job keeps. These rules cover replace-on-save,
 * skipping duplicates, guest rows (user id 0) and newest-first order. Load jobs are read straight
 * after the call through the shared Got callback, which keeps only the last list it was handed.
 * addTrolly and removeTrolly finish on their own threads, so those results are polled through
 * queryTrollies. The helpers build rows whose names derive from their ids ("issue" + issue id,
 * "mag" + magazine id). The asserts can therefore show which fields were copied from where.
 */
package com.raldavan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldavan.TestSupport;
import com.raldavan.application.RaldavanApplication;
import com.raldavan.business.Callbacks;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.BaseItemModel;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.db.model.LogModel;
import com.raldavan.db.model.MessageModel;
import com.raldavan.db.model.RecentReadItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.db.model.YearContextItemModel;
import com.raldavan.db.model.YearItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.PayInfoResponseModel;
import com.raldavan.util.EventLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every DaoManager job on Robolectric's SQLite, opened by RaldavanApplication at start. Load jobs
 * answer inside the call (runInTx); addTrolly/removeTrolly run on threads of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    /**
     * The singleton whose session the application opened at start.
     */
    private final DaoManager db = DaoManager.getInstance();
    /**
     * One callback object for every load. Each load overwrites list, so an assert always sees the
     * most recent load.
     */
    private final Got got = new Got();

    @Test
    public void applicationStartOpensDatabaseWithEveryTable() {
        // The application context being RaldavanApplication shows that app start ran, and that
        // start is what opened the database.
        assertTrue(AppUtils.appContext instanceof RaldavanApplication);
        assertNotNull(db.getSession());
        SQLiteDatabase sqlite = db.getSession().getDatabase();
        assertTrue(sqlite.getPath().endsWith("magookdb"));
        assertEquals(SchemaDatabase.SCHEMA_VERSION, sqlite.getVersion());
        // Twelve tables. Each one is looked up in sqlite_master, and a missing table fails with
        // its own name as the message.
        for (String table : new String[]{"buypackage", "catalog", "classlist", "download", "log",
                "message", "readrecord", "scanhistory", "totalnumber", "trolly", "year", "yearcontext"}) {
            Cursor c = sqlite.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table});
            assertTrue(table, c.moveToFirst());
            c.close();
        }
    }

    @Test
    public void upgradeKeepsRecentReadsAndAddsNewColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds a database one version below the current schema, whose readrecord table has only
        // three columns and one row. Opening it through SchemaHelper then runs the upgrade path.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("olddb"), null);
        old.execSQL("CREATE TABLE readrecord (_id INTEGER PRIMARY KEY, issueid INTEGER, userid INTEGER)");
        old.execSQL("INSERT INTO readrecord (_id, issueid, userid) VALUES (4, 1012602, 9)");
        old.setVersion(SchemaDatabase.SCHEMA_VERSION - 1);
        old.close();

        SQLiteDatabase upgraded = new SchemaDatabase.SchemaHelper(context, "olddb", null).getWritableDatabase();
        // The row must survive with id 4 and issue 1012602. The column added by the upgrade,
        // issuename, reads back as null.
        List<RecentReadItemModel> rows = new SchemaDatabase(upgraded).createSession().getRecentReadDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(4), rows.get(0).getId());
        assertEquals(Integer.valueOf(1012602), rows.get(0).getIssueid());
        assertNull(rows.get(0).getIssuename());
        upgraded.close();
    }

    @Test
    public void categoryCacheReplacesPerCategoryAndPagesAfterLastId() {
        // Saves are keyed by the class id string. The second save for "7" replaces the first one's
        // two rows, and the rows of "8" stay.
        db.saveClassContexts(Arrays.asList(issue(1, 1012601, 101), issue(2, 1012602, 101)), "7");
        db.saveClassContexts(Arrays.asList(issue(5, 2012601, 201)), "8");
        db.saveClassContexts(Arrays.asList(issue(3, 1022601, 102), issue(4, 1022602, 102)), "7");

        // Last id 0 returns both remaining rows of class 7 (ids 3 and 4). code holds the int the
        // callback passes back, which is 1 for this first-page load.
        db.loadClassContexts(7, 1, 0L, got);
        assertEquals(Arrays.asList(1022601, 1022602), issueIds(got.list));
        assertEquals("7", ((ClassContextItemModel) got.list.get(0)).getClassid());
        assertEquals(1, got.code);
        // With last id 3, only the row with id 4 (issue 1022602) is left.
        db.loadClassContexts(7, 2, 3L, got);
        assertEquals(Arrays.asList(1022602), issueIds(got.list));
        // An unknown class gives an empty list, not a failure; a failure would throw inside Got.
        db.loadClassContexts(9, 1, 0L, got);
        assertEquals(0, got.list.size());
    }

    @Test
    public void yearListAndIssuesOfAYear() {
        // Saving years for magazine 101 replaces all of that magazine's year rows. The 2025 and
        // 2026 rows go, and only 2026 with count 3 is left. Magazine 102's row is untouched.
        db.saveYears(Arrays.asList(new YearItemModel(null, 101, 2025, 12), new YearItemModel(null, 101, 2026, 2)));
        db.saveYears(Arrays.asList(new YearItemModel(null, 102, 2026, 1)));
        db.saveYears(Arrays.asList(new YearItemModel(null, 101, 2026, 3)));
        db.loadYear(101, got);
        assertEquals(1, got.list.size());
        assertEquals(Integer.valueOf(3), ((YearItemModel) got.list.get(0)).getCount());

        // Year issues are replaced per magazine and year. The second save swaps 1012601 for
        // 1012602 in 101/2026, while 101/2025 keeps 1012501.
        db.saveYearContexts(new ArrayList<YearContextItemModel>(Arrays.asList(
                yearIssue(1012501, 101, 2025), yearIssue(1012601, 101, 2026), yearIssue(1022601, 102, 2026))));
        db.saveYearContexts(new ArrayList<YearContextItemModel>(Arrays.asList(yearIssue(1012602, 101, 2026))));
        db.loadYearContexts(101, 2026, got);
        assertEquals(Arrays.asList(1012602), issueIds(got.list));
        db.loadYearContexts(101, 2025, got);
        assertEquals(Arrays.asList(1012501), issueIds(got.list));
    }

    @Test
    public void catalogueIsStoredOncePerIssue() {
        // Once an issue has catalogue rows, a later save for that issue is ignored, so the two
        // first rows remain and "Cover" comes first.
        db.saveCatalogs(Arrays.asList(new CatalogItemModel(null, 1012602, "Cover", 1, 0),
                new CatalogItemModel(null, 1012602, "Travel", 5, 1)));
        db.saveCatalogs(Arrays.asList(new CatalogItemModel(null, 1012602, "Other", 9, 0)));
        db.loadCatalog(1012602, got);
        assertEquals(2, got.list.size());
        assertEquals("Cover", ((CatalogItemModel) got.list.get(0)).getTitle());
        db.loadCatalog(1012601, got);
        assertEquals(0, got.list.size());
    }

    @Test
    public void recentReadsKeepOneRowPerIssueNewestFirstWithGuestRowsAndClear() {
        // Readers are user 9, the guest (0) and user 5. Issue 1012602 is saved twice for user 9,
        // but only one row for it must remain.
        db.saveRecentRead(issue(1, 1012602, 101), reader(9));
        db.saveRecentRead(issue(2, 2012601, 201), reader(0));
        db.saveRecentRead(issue(3, 3012601, 301), reader(5));
        db.saveRecentRead(issue(1, 1012602, 101), reader(9));

        // User 9 sees their own reads plus guest rows, newest first, so the re-read 1012602 comes
        // before the guest's 2012601. User 5's row is left out, and the magazine name is copied
        // from the issue.
        db.loadRecentRead(9, got);
        assertEquals(Arrays.asList(1012602, 2012601), issueIds(got.list));
        RecentReadItemModel first = (RecentReadItemModel) got.list.get(0);
        assertEquals("mag101", first.getMagazinename());
        assertEquals(Integer.valueOf(9), first.getUserid());

        // Deleting for user 9 also removes the guest rows that user 9 saw, while user 5's read
        // stays.
        db.deleteRecentRead(9);
        db.loadRecentRead(9, got);
        assertEquals(0, got.list.size());
        db.loadRecentRead(5, got);
        assertEquals(Arrays.asList(3012601), issueIds(got.list));
    }

    @Test
    public void downloadsRecordCompleteStateListAndDelete() {
        // A second save of the same issue for the same user adds no row. User 5's download of
        // 2012601 is a separate row.
        db.saveDownload(issue(1, 1012602, 101), download(9, 0));
        db.saveDownload(issue(1, 1012602, 101), download(9, 0));
        db.saveDownload(issue(2, 2012601, 201), download(9, 100));
        db.saveDownload(issue(2, 2012601, 201), download(5, 0));

        db.queryDownload(9, 1012602, got);
        assertEquals(1, got.list.size());
        assertEquals(Integer.valueOf(0), ((DownloadItemModel) got.list.get(0)).getProgress());
        // Progress is updated by issue id. The stored row also carries the issue name copied from
        // the issue and the user id from the download model.
        db.updateDownloadProgress(1012602, 100);
        db.queryDownload(9, 1012602, got);
        DownloadItemModel done = (DownloadItemModel) got.list.get(0);
        assertEquals(Integer.valueOf(100), done.getProgress());
        assertEquals("issue1012602", done.getIssuename());
        assertEquals(Integer.valueOf(9), done.getUserid());

        db.loadDownload(9, got);
        // Newest first: 2012601 was saved for user 9 after 1012602. Deleting that one row leaves
        // user 5's row for the same issue in place.
        assertEquals(Arrays.asList(2012601, 1012602), issueIds(got.list));
        db.deleteDownloads(new ArrayList<DownloadItemModel>(got.list.subList(0, 1)));
        db.loadDownload(9, got);
        assertEquals(Arrays.asList(1012602), issueIds(got.list));
        db.loadDownload(5, got);
        assertEquals(1, got.list.size());
    }

    @Test
    public void trolleyAddsIfAbsentLoadsGuestRowsMergesAndRemoves() {
        // Each add runs on its own thread, so each count is polled. queryTrollies counts only the
        // given user's rows, never guest rows.
        db.addTrolly(trolly(9, 101, 1012601));
        db.addTrolly(trolly(0, 201, 2012601));
        awaitTrollies(9, 1);
        awaitTrollies(0, 1);
        // Adding a magazine and issue already in the trolley is skipped, so user 9 ends with two
        // rows, not three.
        db.addTrolly(trolly(9, 101, 1012601));
        db.addTrolly(trolly(9, 301, 3012601));
        awaitTrollies(9, 2);

        // loadTrolly adds the guest's row to user 9's two rows.
        db.loadTrolly(9, got);
        assertEquals(3, got.list.size());

        TrollyItemModel newer = new TrollyItemModel();
        newer.setMagazineid(101);
        newer.setIssueid(1012602);
        newer.setUserid(9);
        TrollyItemModel fresh = trolly(9, 102, 1022601);
        // newer has no magazine name. Merging it changes the issue id of the existing magazine 101
        // row, which keeps its "mag101" name, while fresh adds a third row.
        db.mergeTrollies(Arrays.asList(newer, fresh));
        List<TrollyItemModel> mine = db.queryTrollies(9);
        assertEquals(3, mine.size());
        for (TrollyItemModel item : mine) {
            if (item.getMagazineid() == 101) {
                assertEquals(Integer.valueOf(1012602), item.getIssueid());
                assertEquals("mag101", item.getMagazinename());
            }
        }

        // Removal is by magazine id and runs on its own thread, so the count is polled again.
        db.removeTrolly(101);
        awaitTrollies(9, 2);
        // The addTrolly and removeTrolly threads end once their task has run.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().endsWith("Trolly")) {
                        return false;
                    }
                }
                return true;
            }
        }, 5000));
    }

    @Test
    public void messageInboxSavesListsCountsUnreadMarksReadAndClears() {
        // Messages load newest first. Status 0 counts as unread, so both fresh messages appear in
        // the status-0 list.
        db.saveMessage(message("first"));
        db.saveMessage(message("second"));
        db.loadMessages(got);
        assertEquals("second", ((MessageModel) got.list.get(0)).getTitle());
        db.loadMessagesByStatus(got, 0);
        assertEquals(2, got.list.size());

        // Marking the newest message read drops the unread count to one, while the full list still
        // holds both.
        MessageModel read = (MessageModel) got.list.get(0);
        read.setStatus(1);
        db.updateMessage(read);
        db.loadMessagesByStatus(got, 0);
        assertEquals(1, got.list.size());
        db.loadMessages(got);
        assertEquals(2, got.list.size());

        db.clearMessages();
        db.loadMessages(got);
        assertEquals(0, got.list.size());
    }

    @Test
    public void purchasePackagesReplaceTheCacheAndLoadAsPayInfo() {
        // Each save replaces the whole package cache. The load wraps what is left in a
        // PayInfoResponseModel.
        db.saveBuypackages(Arrays.asList(pack(1, "single"), pack(2, "three")));
        db.saveBuypackages(Arrays.asList(pack(3, "library")));
        db.loadBuypackages(got);
        List<BuypackageItemModel> packs = got.payInfo.getBuypackage().getData();
        assertEquals(1, packs.size());
        assertEquals("library", packs.get(0).getName());
    }

    @Test
    public void eventLogTableIsClearedOnFlush() {
        LogModel log = new LogModel();
        log.setTime("20260101");
        log.setAction("open");
        // One saved event gives one log row; flushLogs must leave the table empty.
        db.saveLog(log);
        assertEquals(1, db.getSession().getLogDao().count());
        EventLogger.flushLogs();
        assertEquals(0, db.getSession().getLogDao().count());
    }

    @Test
    public void fillMissingFieldsCopiesOnlyWhatTheTargetLacks() {
        TrollyItemModel target = new TrollyItemModel();
        target.setUserid(9);
        target.setIssuename("kept");
        // The call returns the same target object. Fields already set (user id 9, name "kept")
        // stay, and the empty ones are copied from the issue, toll 4 being its last constructor
        // argument.
        assertTrue(target == db.fillMissingFields(issue(1, 1012602, 101), target));
        assertEquals(Integer.valueOf(9), target.getUserid());
        assertEquals("kept", target.getIssuename());
        assertEquals(Integer.valueOf(1012602), target.getIssueid());
        assertEquals("mag101", target.getMagazinename());
        assertEquals(Integer.valueOf(4), target.getToll());
    }

    // ---- helpers ----

    private static ClassContextItemModel issue(long id, int issueId, int magazineId) {
        // The trailing 4 is read back as the toll by the fill test.
        return new ClassContextItemModel(id, null, issueId, "issue" + issueId, magazineId, "mag" + magazineId,
                "p" + issueId, 10, "g", 600, 500, 1, 4);
    }

    private static YearContextItemModel yearIssue(int issueId, int magazineId, int year) {
        // The year is the last argument, and loadYearContexts filters on it.
        return new YearContextItemModel(null, issueId, "issue" + issueId, magazineId, "mag" + magazineId,
                "p", 10, "g", 600, 500, 1, 4, year);
    }

    private static RecentReadItemModel reader(int userId) {
        RecentReadItemModel item = new RecentReadItemModel();
        item.setUserid(userId);
        return item;
    }

    private static DownloadItemModel download(int userId, int progress) {
        DownloadItemModel model = new DownloadItemModel();
        model.setUserid(userId);
        model.setProgress(progress);
        return model;
    }

    private TrollyItemModel trolly(int userId, int magazineId, int issueId) {
        TrollyItemModel item = new TrollyItemModel();
        item.setUserid(userId);
        // Copies magazine and issue fields from a made-up issue row. Then drops any id copied
        // across so each insert gets its own key.
        db.fillMissingFields(issue(0, issueId, magazineId), item);
        item.setId(null);
        return item;
    }

    private static MessageModel message(String title) {
        MessageModel msg = new MessageModel();
        msg.setTitle(title);
        msg.setContext("text");
        msg.setDatetime("2026-01-01 10:00");
        msg.setStatus(0);
        msg.setPushid(title);
        return msg;
    }

    private static BuypackageItemModel pack(int id, String name) {
        // The third argument is the package id and the fourth its name, which the replace test
        // reads back.
        return new BuypackageItemModel(null, "1", id, name, "s", "i", 0, 600, 0, 1, 0, 1, 600);
    }

    private void awaitTrollies(final int userId, final int count) {
        // Polls queryTrollies for up to 5 s until the user's row count matches, because the
        // trolley writes land on other threads.
        assertTrue(TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return db.queryTrollies(userId).size() == count;
            }
        }, 5000));
    }

    private static List<Integer> issueIds(List<?> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object item : items) {
            // Every item model used here extends BaseItemModel, so one cast reads the issue id of
            // any of them.
            ids.add(((BaseItemModel) item).getIssueid());
        }
        return ids;
    }

    /** Keeps the last list (or pay info) any DaoManager load job handed back. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class Got implements Callbacks.ClassContextCallback, Callbacks.YearListCallback,
            Callbacks.ResultCallback<List<YearContextItemModel>>, Callbacks.CatalogCallback,
            Callbacks.RecentReadCallback, Callbacks.DownloadCallback, Callbacks.TrollyCallback,
            Callbacks.MessageListCallback, Callbacks.PayInfoCallback {
        // Raw list, because each callback hands over a different row type.
        List list;
        int code;
        PayInfoResponseModel payInfo;

        @Override public void onClassContext(ClassContextResponeModel model, int classId) { list = model.data; code = classId; }
        @Override public void onYearList(List<YearItemModel> items) { list = items; }
        @Override public void onResult(List<YearContextItemModel> result) { list = result; }
        @Override public void onCatalogList(List<CatalogItemModel> items) { list = items; }
        @Override public void onRecentReadList(List<RecentReadItemModel> items) { list = items; }
        @Override public void onDownloadList(List<DownloadItemModel> items) { list = items; }
        @Override public void onTrollyList(List<TrollyItemModel> items) { list = items; }
        @Override public void onMessageList(List<MessageModel> items) { list = items; }
        @Override public void onPayInfo(PayInfoResponseModel model) { payInfo = model; }
        // Turns any failure callback into an AssertionError, so a load that reports failure fails
        // the test.
        @Override public void onFailure(String errorMessage) { throw new AssertionError(errorMessage); }
    }
}
