/*
 * Converts between TotalnumberModel objects and the totalnumber table: _id as the key, then the
 * nullable INTEGER columns issue, magazine and classid. createSchema and dropSchema run the DDL,
 * readEntity and readKey read a row starting at a given cursor offset, and bindValues binds an
 * entity for insert or update. updateKeyAfterInsert copies the rowid that SQLite assigned into the
 * entity.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.TotalnumberModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps TotalnumberModel to the "totalnumber" table.
 */
public class TotalnumberModelDao extends AbstractDao<TotalnumberModel, Long> {

    public static final String TABLENAME = "totalnumber";

    /**
     * The first number of each entry is the column's position in the table and its cursor offset;
     * plus one, it is the bind index in bindValues.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key, backed by _id INTEGER PRIMARY KEY, which is the
         * rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Issue = new Property(1, Integer.class, "issue", false, "issue");
        public final static Property Magazine = new Property(2, Integer.class, "magazine", false, "magazine");
        public final static Property Classid = new Property(3, Integer.class, "classid", false, "classid");
    }

    public TotalnumberModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, execSQL throws when totalnumber already exists.
     */
    public static void createSchema(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"totalnumber\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"issue\" INTEGER," + // 1: issue
                "\"magazine\" INTEGER," + // 2: magazine
                "\"classid\" INTEGER);"); // 3: classid
    }

    public static void dropSchema(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"totalnumber\"";
        db.execSQL(sql);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public TotalnumberModel readEntity(Cursor cursor, int offset) {
        // getInt would return 0 for a NULL column, so the isNull checks keep missing issue,
        // magazine and classid values null.
        TotalnumberModel entity = new TotalnumberModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TotalnumberModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssue(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMagazine(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setClassid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TotalnumberModel entity) {
        // The clear makes a null field below end up NULL instead of keeping an earlier entity's
        // binding.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer issue = entity.getIssue();
        if (issue != null) {
            // Integer values are widened to long for bindLong, and getInt reads any int value back
            // unchanged.
            stmt.bindLong(2, issue);
        }

        Integer magazine = entity.getMagazine();
        if (magazine != null) {
            stmt.bindLong(3, magazine);
        }

        Integer classid = entity.getClassid();
        if (classid != null) {
            stmt.bindLong(4, classid);
        }
    }

    @Override
    public Long getKey(TotalnumberModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected Long updateKeyAfterInsert(TotalnumberModel entity, long rowId) {
        // Setting the id here lets a later update or delete find this row by key.
        entity.setId(rowId);
        return rowId;
    }

}
