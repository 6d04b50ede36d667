/*
 * Builds one session's set of DAOs for the twelve entity types. The constructor takes each DAO's
 * DaoConfig from the master's lookup map and clones it, so this session gets its own identity
 * scope of the requested type. It then creates each DAO on its cloned config with this session,
 * and registers it under its entity class. Callers reach the DAOs through the getters, or through
 * the base session's generic entity methods, which find the right DAO through that registration.
 * clearIdentityScopes empties every per-session cache at once.
 */
package com.raldavan.db;

import android.database.sqlite.SQLiteDatabase;

import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.db.model.LogModel;
import com.raldavan.db.model.MessageModel;
import com.raldavan.db.model.RecentReadItemModel;
import com.raldavan.db.model.ScanHisItemModel;
import com.raldavan.db.model.TotalnumberModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.db.model.YearContextItemModel;
import com.raldavan.db.model.YearItemModel;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config. Each one holds that entity's identity scope, which
     * is why they are kept as fields for clearIdentityScopes.
     */
    private final DaoConfig buypackageScope;

    private final DaoConfig catalogScope;

    private final DaoConfig classContextScope;


    private final DaoConfig downloadScope;

    private final DaoConfig logScope;

    private final DaoConfig messageScope;

    private final DaoConfig recentReadScope;

    private final DaoConfig scanHisScope;


    private final DaoConfig totalnumberScope;

    private final DaoConfig trollyScope;

    private final DaoConfig yearScope;

    private final DaoConfig yearContextScope;

    /**
     * One DAO per entity type, each built on the matching scope field above.
     */
    private final BuypackageItemModelDao buypackageDao;

    private final CatalogItemModelDao catalogDao;

    private final ClassContextItemModelDao classContextDao;


    private final DownloadItemModelDao downloadDao;

    private final LogModelDao logDao;

    private final MessageModelDao messageDao;

    private final RecentReadItemModelDao recentReadDao;

    private final ScanHisItemModelDao scanHisDao;


    private final TotalnumberModelDao totalnumberDao;

    private final TrollyItemModelDao trollyDao;

    private final YearItemModelDao yearDao;

    private final YearContextItemModelDao yearContextDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> lookUpMap) {
        // The super constructor is given only the database. The identity scope type and the config
        // map are used only in this constructor.
        super(db);

        // The map holds the master's shared configs. Cloning before initIdentityScope keeps the
        // identity cache out of that shared config, so two sessions never share cached entities.
        // Every one of the twelve DAO classes must be present in the map, or get(...) returns null
        // and the clone call throws.
        buypackageScope = lookUpMap.get(BuypackageItemModelDao.class).clone();
        buypackageScope.initIdentityScope(type);

        catalogScope = lookUpMap.get(CatalogItemModelDao.class).clone();
        catalogScope.initIdentityScope(type);

        classContextScope = lookUpMap.get(ClassContextItemModelDao.class).clone();
        classContextScope.initIdentityScope(type);


        downloadScope = lookUpMap.get(DownloadItemModelDao.class).clone();
        downloadScope.initIdentityScope(type);

        logScope = lookUpMap.get(LogModelDao.class).clone();
        logScope.initIdentityScope(type);

        messageScope = lookUpMap.get(MessageModelDao.class).clone();
        messageScope.initIdentityScope(type);

        recentReadScope = lookUpMap.get(RecentReadItemModelDao.class).clone();
        recentReadScope.initIdentityScope(type);

        scanHisScope = lookUpMap.get(ScanHisItemModelDao.class).clone();
        scanHisScope.initIdentityScope(type);


        totalnumberScope = lookUpMap.get(TotalnumberModelDao.class).clone();
        totalnumberScope.initIdentityScope(type);

        trollyScope = lookUpMap.get(TrollyItemModelDao.class).clone();
        trollyScope.initIdentityScope(type);

        yearScope = lookUpMap.get(YearItemModelDao.class).clone();
        yearScope.initIdentityScope(type);

        yearContextScope = lookUpMap.get(YearContextItemModelDao.class).clone();
        yearContextScope.initIdentityScope(type);

        // The DAOs are built only after every scope is initialised, because each DAO takes its
        // config with the identity scope already set.
        buypackageDao = new BuypackageItemModelDao(buypackageScope, this);
        catalogDao = new CatalogItemModelDao(catalogScope, this);
        classContextDao = new ClassContextItemModelDao(classContextScope, this);
        downloadDao = new DownloadItemModelDao(downloadScope, this);
        logDao = new LogModelDao(logScope, this);
        messageDao = new MessageModelDao(messageScope, this);
        recentReadDao = new RecentReadItemModelDao(recentReadScope, this);
        scanHisDao = new ScanHisItemModelDao(scanHisScope, this);
        totalnumberDao = new TotalnumberModelDao(totalnumberScope, this);
        trollyDao = new TrollyItemModelDao(trollyScope, this);
        yearDao = new YearItemModelDao(yearScope, this);
        yearContextDao = new YearContextItemModelDao(yearContextScope, this);

        // Registration links each entity class to its DAO. Without it, the base session's insert,
        // update and delete on a plain entity object could not find the DAO.
        registerDao(BuypackageItemModel.class, buypackageDao);
        registerDao(CatalogItemModel.class, catalogDao);
        registerDao(ClassContextItemModel.class, classContextDao);
        registerDao(DownloadItemModel.class, downloadDao);
        registerDao(LogModel.class, logDao);
        registerDao(MessageModel.class, messageDao);
        registerDao(RecentReadItemModel.class, recentReadDao);
        registerDao(ScanHisItemModel.class, scanHisDao);
        registerDao(TotalnumberModel.class, totalnumberDao);
        registerDao(TrollyItemModel.class, trollyDao);
        registerDao(YearItemModel.class, yearDao);
        registerDao(YearContextItemModel.class, yearContextDao);
    }
    
    /**
     * Drops every cached entity in this session. Later loads then read fresh from the database
     * instead of returning objects already held in memory.
     */
    public void clearIdentityScopes() {
        buypackageScope.getIdentityScope().clear();
        catalogScope.getIdentityScope().clear();
        classContextScope.getIdentityScope().clear();
        downloadScope.getIdentityScope().clear();
        logScope.getIdentityScope().clear();
        messageScope.getIdentityScope().clear();
        recentReadScope.getIdentityScope().clear();
        scanHisScope.getIdentityScope().clear();
        totalnumberScope.getIdentityScope().clear();
        trollyScope.getIdentityScope().clear();
        yearScope.getIdentityScope().clear();
        yearContextScope.getIdentityScope().clear();
    }

    public BuypackageItemModelDao getBuypackageDao() {
        return buypackageDao;
    }

    public CatalogItemModelDao getCatalogDao() {
        return catalogDao;
    }

    public ClassContextItemModelDao getClassContextDao() {
        return classContextDao;
    }

    public DownloadItemModelDao getDownloadDao() {
        return downloadDao;
    }

    public LogModelDao getLogDao() {
        return logDao;
    }

    public MessageModelDao getMessageDao() {
        return messageDao;
    }

    public RecentReadItemModelDao getRecentReadDao() {
        return recentReadDao;
    }

    public ScanHisItemModelDao getScanHisDao() {
        return scanHisDao;
    }

    public TotalnumberModelDao getTotalnumberDao() {
        return totalnumberDao;
    }

    public TrollyItemModelDao getTrollyDao() {
        return trollyDao;
    }

    public YearItemModelDao getYearDao() {
        return yearDao;
    }

    public YearContextItemModelDao getYearContextDao() {
        return yearContextDao;
    }

}
