/*
 * Acts as the greenDAO master for the twelve entity tables. It carries the schema version handed
 * to the Android open helper. onCreate builds every table, and the SchemaHelper upgrade path only
 * migrates the recent-read table. The constructor registers each DAO class, which fills the
 * daoConfigMap that every DaoSession clones from. That makes registration the step that must cover
 * every DAO a session will look up.
 */
package com.raldavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class SchemaDatabase extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade whenever a stored database has a lower
     * version than this.
     */
    public static final int SCHEMA_VERSION = 6002;

    /**
     * With ifNotExists true, tables that already exist are left as they are instead of raising an
     * error.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BuypackageItemModelDao.createTable(db, ifNotExists);
        CatalogItemModelDao.createTable(db, ifNotExists);
        ClassContextItemModelDao.createTable(db, ifNotExists);
        DownloadItemModelDao.createTable(db, ifNotExists);
        LogModelDao.createTable(db, ifNotExists);
        MessageModelDao.createTable(db, ifNotExists);
        RecentReadItemModelDao.createTable(db, ifNotExists);
        ScanHisItemModelDao.createTable(db, ifNotExists);
        // These two DAOs expose createSchema rather than createTable; the flag is passed through
        // the same way.
        TotalnumberModelDao.createSchema(db, ifNotExists);
        TrollyItemModelDao.createSchema(db, ifNotExists);
        YearItemModelDao.createTable(db, ifNotExists);
        YearContextItemModelDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, a missing table is skipped instead of causing a failure.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BuypackageItemModelDao.dropTable(db, ifExists);
        CatalogItemModelDao.dropTable(db, ifExists);
        ClassContextItemModelDao.dropTable(db, ifExists);
        DownloadItemModelDao.dropTable(db, ifExists);
        LogModelDao.dropTable(db, ifExists);
        MessageModelDao.dropTable(db, ifExists);
        RecentReadItemModelDao.dropTable(db, ifExists);
        ScanHisItemModelDao.dropTable(db, ifExists);
        // Same split as in createAllTables: dropSchema for the two DAOs that have no dropTable.
        TotalnumberModelDao.dropSchema(db, ifExists);
        TrollyItemModelDao.dropSchema(db, ifExists);
        YearItemModelDao.dropTable(db, ifExists);
        YearContextItemModelDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it supplies no onUpgrade. Each concrete helper must decide how to
     * upgrade.
     */
    public static abstract class BaseOpenHelper extends SQLiteOpenHelper {

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is used because onCreate only runs on a database with no tables yet.
            createAllTables(db, false);
        }
    }

    /** On upgrade only the recent-read table is migrated; no tables are dropped here. */
    public static class SchemaHelper extends BaseOpenHelper {

        public SchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Only the recent-read table is passed to the migration. Tables of the other eleven
            // DAOs are not touched by this method.
            MigrationHelper.getInstance().migrate(db, RecentReadItemModelDao.class);
        }
    }

    /**
     * Every class registered here becomes a key in daoConfigMap, which the DaoSession constructor
     * reads for all twelve DAOs.
     */
    public SchemaDatabase(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BuypackageItemModelDao.class);
        registerDaoClass(CatalogItemModelDao.class);
        registerDaoClass(ClassContextItemModelDao.class);
        registerDaoClass(DownloadItemModelDao.class);
        registerDaoClass(LogModelDao.class);
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(RecentReadItemModelDao.class);
        registerDaoClass(ScanHisItemModelDao.class);
        registerDaoClass(TotalnumberModelDao.class);
        registerDaoClass(TrollyItemModelDao.class);
        registerDaoClass(YearItemModelDao.class);
        registerDaoClass(YearContextItemModelDao.class);
    }

    /**
     * Defaults to a session-wide identity scope, so within one session a row loaded twice comes
     * back as the same object.
     */
    public DaoSession createSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession createSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

}
