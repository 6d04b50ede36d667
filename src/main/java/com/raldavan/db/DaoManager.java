/*
 * Gives the app one shared object through which its database tables are read and written. Most
 * public methods fetch a DAO from the current session and do one of three things: call the DAO
 * directly on the caller's thread, pass a package-level task to getSession().runInTx so that the
 * task's steps share one transaction, or, for adding and removing trolly items, post the task to a
 * new HandlerThread. Loaders send their results back through the Callbacks object they are given,
 * except queryTrollies, which returns its list. No table state is kept here, and each DAO is
 * looked up from the session again on every call.
 */
package com.raldavan.db;

import android.os.Handler;
import android.os.HandlerThread;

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
import com.raldavan.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Singleton entry point for reading and writing the app's database entities.
 */
public class DaoManager {
    /**
     * The one shared instance, created lazily by the first getInstance call and never reset here.
     */
    private static DaoManager instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DaoManager() {
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each create their own
     * instance.
     */
    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

//    query task
    public void loadClassContexts(int classId, int page, long afterId, Callbacks.ClassContextCallback callback) {
        ClassContextItemModelDao dao = classContextDao();
        // runInTx runs the loader on the calling thread inside one transaction; page and afterId
        // are handed to the loader unchanged.
        getSession().runInTx(new ClassContextLoader(this, dao, classId, afterId, callback, page));
    }

    public void loadYearContexts(int magazine, int year, Callbacks.ResultCallback<List<YearContextItemModel>> callback) {
        YearContextItemModelDao dao = yearContextDao();
        getSession().runInTx(new YearContextLoader(this, dao, magazine, year, callback));
    }

    public void loadCatalog(int issueId, Callbacks.CatalogCallback callback) {
        CatalogItemModelDao dao = catalogDao();
        getSession().runInTx(new CatalogQueryTask(this, dao, issueId, callback));
    }

    public void loadDownload(int userId, Callbacks.DownloadCallback callback) {
        DownloadItemModelDao dao = downloadDao();
        getSession().runInTx(new DownloadListTask(this, dao, userId, callback));
    }

    public void loadRecentRead(int userId, Callbacks.RecentReadCallback callback) {
        RecentReadItemModelDao dao = recentReadDao();
        getSession().runInTx(new RecentReadQueryTask(this, dao, userId, callback));
    }

    public void loadTrolly(final int user_id, final Callbacks.TrollyCallback callback) {
        TrollyItemModelDao dao = trollyDao();
        getSession().runInTx(new TrollyItemLoader(this, dao, user_id, callback));
    }

    public void loadYear(int magazineId, Callbacks.YearListCallback callback) {
        YearItemModelDao dao = yearDao();
        getSession().runInTx(new YearItemLoader(this, dao, magazineId, callback));
    }

    public void loadMessages(Callbacks.MessageListCallback callback) {
        MessageModelDao dao = messageDao();
        getSession().runInTx(new MessageListLoader(this, dao, callback));
    }

    public void loadMessagesByStatus(Callbacks.MessageListCallback callback, int status) {
        MessageModelDao dao = messageDao();
        getSession().runInTx(new MessageLoader(this, dao, status, callback));
    }

    public void loadBuypackages(Callbacks.PayInfoCallback callback) {
        BuypackageItemModelDao dao = buypackageDao();
        getSession().runInTx(new BuypackageLoadTask(this, dao, callback));
    }

    public void queryDownload(int userId, int key, Callbacks.DownloadCallback callback) {
        DownloadItemModelDao dao = downloadDao();
        getSession().runInTx(new DownloadQueryTask(this, dao, userId, key, callback));
    }

//    ---------------------save entity---------------------

    public void saveLog(LogModel log) {
        LogModelDao dao = logDao();
        // Inserts at once on the calling thread, outside any runInTx block, so the insert commits
        // on its own.
        dao.insert(log);
    }

    public void saveMessage(MessageModel message) {
        MessageModelDao dao = messageDao();
        dao.insert(message);
    }

    public void saveClassContexts(List<ClassContextItemModel> models, String classId) {
        ClassContextItemModelDao dao = classContextDao();
        getSession().runInTx(new ClassContextReplaceTask(this, dao, models, classId));
    }

    public void addTrolly(TrollyItemModel trolly) {
        TrollyItemModelDao dao = trollyDao();
        // A new HandlerThread is made for each call, so the save runs off the calling thread and
        // this method returns before the row is written; two quick adds run on separate threads
        // with no set order between them.
        HandlerThread thread = new HandlerThread("addTrolly");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new TrollyItemSaver(this, dao, trolly));
        // The thread ends once the save has run.
        thread.quitSafely();
    }

    public void saveBuypackages(List<BuypackageItemModel> data) {
        BuypackageItemModelDao dao = buypackageDao();
        // Existing rows are removed first so that the table then holds just the given list;
        // deleteAll and insertInTx are separate calls, not one shared transaction.
        dao.deleteAll();
        dao.insertInTx(data);
    }

    public void saveDownload(BaseItemModel base, DownloadItemModel download) {
        DownloadItemModelDao dao = downloadDao();
        getSession().runInTx(new DownloadInsertTask(this, base, download, dao));
    }

    public void saveRecentRead(BaseItemModel base, RecentReadItemModel recentRead) {
        RecentReadItemModelDao dao = recentReadDao();
        getSession().runInTx(new RecentReadAddTask(this, base, recentRead, dao));
    }

    /**
     * For every field declared in base's superclass (except CREATOR), copies base's value into
     * target when target's superclass declares a field of the same name that is still null.
     */
    public Object fillMissingFields(BaseItemModel base, Object target) {
        // Only fields declared on the two direct superclasses are compared; fields declared on the
        // classes themselves or on higher ancestors are ignored.
        Field[] baseFields = base.getClass().getSuperclass().getDeclaredFields();
        Field[] entityFields = target.getClass().getSuperclass().getDeclaredFields();
        for (Field baseField : baseFields) {
            if (baseField.getName().equals("CREATOR")) {
                continue;
            }
            baseField.setAccessible(true);
            try {
                for (Field field : entityFields) {
                    field.setAccessible(true);
                    if (field.getName().equals(baseField.getName())) {
                        // Only null values are replaced, so primitive fields are never filled,
                        // because reflection returns them boxed and never null. Example: with base
                        // title "A" and target title null, the target gets "A"; a target title of
                        // "B" is kept.
                        if (field.get(target) == null) {
                            // The value is written through ReflectUtil.invokeSetter by field name,
                            // not through Field.set.
                            ReflectUtil.invokeSetter(target, baseField.getName(), baseField.get(base));
                        }
                        // Field names are unique within one class, so the search stops at the
                        // first match.
                        break;
                    }
                }
            } catch (IllegalAccessException e) {
                // An access failure is printed and the loop goes on to the next base field; values
                // already copied stay in place.
                e.printStackTrace();
            }
        }
        // Returns the same target object that was passed in, now updated.
        return target;
    }


//    -----------get dao-----------------
    private BuypackageItemModelDao buypackageDao() {
        return getSession().getBuypackageDao();
    }

    /**
     * Package-private rather than private, so other classes in com.raldavan.db can call it.
     */
    final ClassContextItemModelDao classContextDao() {
        return getSession().getClassContextDao();
    }

    private TrollyItemModelDao trollyDao() {
        return getSession().getTrollyDao();
    }

    private RecentReadItemModelDao recentReadDao() {
        return getSession().getRecentReadDao();
    }

    final DownloadItemModelDao downloadDao() {
        return getSession().getDownloadDao();
    }

    private CatalogItemModelDao catalogDao() {
        return getSession().getCatalogDao();
    }

    private YearItemModelDao yearDao() {
        return getSession().getYearDao();
    }

    private YearContextItemModelDao yearContextDao() {
        return getSession().getYearContextDao();
    }

    private MessageModelDao messageDao() {
        return getSession().getMessageDao();
    }

    private LogModelDao logDao() {
        return getSession().getLogDao();
    }

    public void removeTrolly(int id) {
        TrollyItemModelDao dao = trollyDao();
        // Uses the same one-thread-per-call pattern as addTrolly, so the removal runs off the
        // calling thread and this method returns before it finishes.
        HandlerThread thread = new HandlerThread("removeTrolly");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new TrollyItemRemover(this, dao, id));
        thread.quitSafely();
    }

    public void updateMessage(MessageModel preMessage) {
        // Runs on the calling thread and finds the row to change by the message's key.
        messageDao().update(preMessage);
    }

    public void deleteTrolly(TrollyItemModel trolly) {
        TrollyItemModelDao dao = trollyDao();
        // Hands the item to TrollyItemUpdater, which runs in one transaction on the calling
        // thread.
        getSession().runInTx(new TrollyItemUpdater(this, dao, trolly));

    }

    public void mergeTrollies(List<TrollyItemModel> data) {
        TrollyItemModelDao dao = trollyDao();
        getSession().runInTx(new TrollyItemMerger(this, dao, data));
    }

    public void clearMessages() {
        MessageModelDao messageDao = messageDao();
        messageDao.deleteAll();
    }

    public void deleteRecentRead(int userId) {
        RecentReadItemModelDao dao = recentReadDao();
        getSession().runInTx(new RecentReadDeleteTask(this, dao, userId));
    }

    public void deleteMessage(MessageModel model) {
        MessageModelDao dao = messageDao();
        dao.delete(model);
    }

    public List<TrollyItemModel> queryTrollies(int userId) {
        TrollyItemModelDao dao = trollyDao();
        // Runs on the calling thread outside runInTx and returns every trolly row whose userid
        // equals userId, or an empty list when none match.
        QueryBuilder<TrollyItemModel> builder = dao.queryBuilder();
        builder.where(TrollyItemModelDao.Properties.useridProperty.eq(userId)
        );
        return builder.list();
    }

    public void updateDownloadProgress(final int issueId, final int progress) {
        DownloadItemModelDao dao = downloadDao();
        getSession().runInTx(new DownloadProgressTask(this, dao, issueId, progress));
    }

    public DaoSession getSession() {
        // The session is fetched afresh on each call. This throws ClassCastException if
        // AppUtils.appContext is not a RaldavanApplication, and NullPointerException if it is unset.
        return ((RaldavanApplication) AppUtils.appContext).getDaoSession();
    }

    public void deleteDownloads(List<DownloadItemModel> model) {
        // The downloads go to RecentReadSaveTask inside one transaction; no DAO is fetched here.
        getSession().runInTx(new RecentReadSaveTask(this, model));
    }

    public void clearLogs() {
        LogModelDao dao = logDao();
        // Removes every log row in one call on the calling thread.
        dao.deleteAll();
    }

    public void saveCatalogs(List<CatalogItemModel> data) {
        CatalogItemModelDao dao = catalogDao();
        getSession().runInTx(new CatalogInsertIfAbsentTask(this, data, dao));
    }

    public void saveYears(List<YearItemModel> data) {
        YearItemModelDao dao = yearDao();
        getSession().runInTx(new YearReplaceTask(this, data, dao));
    }

    public void saveYearContexts(List<YearContextItemModel> data) {
        YearContextItemModelDao dao = yearContextDao();
        getSession().runInTx(new YearContextReplacer(this, data, dao));
    }
}
