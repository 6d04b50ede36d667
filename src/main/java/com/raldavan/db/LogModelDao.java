/*
 * Converts between LogModel objects and rows of the log table for greenDAO. createTable and
 * dropTable run the DDL, readEntity and readKey build an entity or its key from a cursor row, and
 * bindValues puts an entity's fields into an insert or update statement. All of them depend on one
 * column order, id at 0 through remark at 7. After an insert without an id, updateKeyAfterInsert
 * writes the rowid that SQLite assigned back into the entity.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.LogModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps LogModel to the "log" table.
 */
public class LogModelDao extends AbstractDao<LogModel, Long> {

    /**
     * greenDAO's DaoConfig reads this field to find the table, so it must stay equal to the quoted
     * name in the DDL below.
     */
    public static final String TABLENAME = "log";

    /**
     * The first number of each entry is the column's position in the table and its cursor offset;
     * plus one, it is the bind index in bindValues.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true), backed by _id INTEGER PRIMARY
         * KEY, so SQLite's rowid is the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "time");
        public final static Property Sessionid = new Property(2, String.class, "sessionid", false, "sessionid");
        public final static Property Userid = new Property(3, String.class, "userid", false, "userid");
        public final static Property Viewid = new Property(4, String.class, "viewid", false, "viewid");
        public final static Property Screenorientation = new Property(5, String.class, "screenorientation", false, "screenorientation");
        public final static Property Action = new Property(6, String.class, "action", false, "action");
        public final static Property Remark = new Property(7, String.class, "remark", false, "remark");
    }

    public LogModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, as MigrationHelper passes it, execSQL throws when a log table
     * already exists; with true the call does nothing in that case.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"log\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"time\" TEXT," + // 1: time
                "\"sessionid\" TEXT," + // 2: sessionid
                "\"userid\" TEXT," + // 3: userid
                "\"viewid\" TEXT," + // 4: viewid
                "\"screenorientation\" TEXT," + // 5: screenorientation
                "\"action\" TEXT," + // 6: action
                "\"remark\" TEXT);"); // 7: remark
    }

    /**
     * With ifExists false, dropping a missing table throws; with true it is a no-op.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"log\"";
        db.execSQL(sql);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public LogModel readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong would return 0 for NULL, so an
        // unset id stays null. For example, with offset 5 in a joined query, time is read from
        // cursor column 6.
        LogModel entity = new LogModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogModel entity, int offset) {
        // Fills an entity the caller already holds, using the same offsets as the constructor
        // form; every field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setViewid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScreenorientation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogModel entity) {
        // Clearing matters when the same statement is bound again: a null field is skipped below,
        // and without the clear that index would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so on insert SQLite picks the next rowid for the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String sessionid = entity.getSessionid();
        if (sessionid != null) {
            stmt.bindString(3, sessionid);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }

        String viewid = entity.getViewid();
        if (viewid != null) {
            stmt.bindString(5, viewid);
        }

        String screenorientation = entity.getScreenorientation();
        if (screenorientation != null) {
            stmt.bindString(6, screenorientation);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(7, action);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    @Override
    public Long getKey(LogModel entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected Long updateKeyAfterInsert(LogModel entity, long rowId) {
        // Stores the new rowid so that later updates or deletes can find this row by key; the same
        // value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

}
