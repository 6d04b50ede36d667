/*
 * Rebuilds each given DAO's table to the schema that the DAO now creates, keeping the data of the
 * columns both schemas share. migrate drives the steps for each class. getColumns tells it whether
 * the table exists and which columns it has, and createTable reaches the DAO's static DDL method
 * by reflection. The singleton holds no state.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Brings a table to the columns its DAO now declares while keeping its rows: the old table is
 * renamed, the new one is created by the DAO's static createTable, the shared columns are copied
 * over and the old table is dropped.
 */
public class MigrationHelper {
    private static MigrationHelper instance;

    /**
     * Lazy creation under the class lock, so concurrent first calls get one object.
     */
    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * Classes are handled in order, each on its own, and no transaction is opened here, so a throw
     * leaves the earlier tables already rebuilt.
     */
    public void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_temp";

            List<String> oldColumns = getColumns(db, table);
            // The rename has to come before createTable, which passes false for IF NOT EXISTS and
            // would fail on the existing table. An empty list means the table is absent, so it is
            // only created and nothing is copied.
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            createTable(db, daoClass);
            if (oldColumns.isEmpty()) {
                continue;
            }

            List<String> columns = new ArrayList<>();
            // Only columns in both schemas are copied, in the new order. For example, old
            // _id,time,userid against new _id,time,sessionid,userid,... copies _id, time and
            // userid, leaves sessionid NULL and loses the old columns the new schema lacks.
            for (String column : Arrays.asList(config.allColumns)) {
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            if (!columns.isEmpty()) {
                String columnList = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columnList + ") SELECT " + columnList
                        + " FROM \"" + tempTable + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // The receiver is null because the method is static. A missing method and a failing
            // CREATE both end in the RuntimeException below, with the cause kept.
            daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new RuntimeException("Could not create the table of " + daoClass.getSimpleName(), e);
        }
    }

    /** The column names of the table, or an empty list when the table does not exist. */
    private static List<String> getColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        // The sqlite_master lookup comes first so that a missing table gives an empty list instead
        // of a query error.
        Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table});
        boolean exists;
        try {
            exists = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        if (!exists) {
            return columns;
        }
        // LIMIT 0 returns no rows but still reports the column names.
        cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            columns.addAll(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
        return columns;
    }
}
