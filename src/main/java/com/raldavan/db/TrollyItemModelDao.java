/*
 * Converts between TrollyItemModel objects and the trolly table. Its thirteen columns carry the
 * same fields that BaseItemModel holds: _id as the key, then issueid, issuename, magazineid,
 * magazinename, path, count, guid, price0, price1, start, toll and userid. createSchema and
 * dropSchema run the DDL, and readEntity, readKey and bindValues convert rows to entities and back
 * by the positions that Properties lists. updateKeyAfterInsert copies SQLite's new rowid into the
 * entity. Each method spells out every column, so adding one means changing the DDL, Properties,
 * both readEntity methods and bindValues together.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.TrollyItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps TrollyItemModel to the "trolly" table. It has the columns of readrecord, so a guest's items
 * (userid 0) and a user's items can be told apart.
 */
public class TrollyItemModelDao extends AbstractDao<TrollyItemModel, Long> {

    public static final String TABLENAME = "trolly";

    /**
     * The first number of each entry is the column's position in the table and its cursor offset;
     * plus one, it is the bind index in bindValues.
     */
    public static class Properties {
        /**
         * These names carry a Property suffix, so queries refer to them as, for example,
         * Properties.useridProperty. Only idProperty is flagged as primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property issueidProperty = new Property(1, Integer.class, "issueid", false, "issueid");
        public final static Property issuenameProperty = new Property(2, String.class, "issuename", false, "issuename");
        public final static Property magazineidProperty = new Property(3, Integer.class, "magazineid", false, "magazineid");
        public final static Property magazinenameProperty = new Property(4, String.class, "magazinename", false, "magazinename");
        public final static Property pathProperty = new Property(5, String.class, "path", false, "path");
        public final static Property countProperty = new Property(6, Integer.class, "count", false, "count");
        public final static Property guidProperty = new Property(7, String.class, "guid", false, "guid");
        public final static Property price0Property = new Property(8, Integer.class, "price0", false, "price0");
        public final static Property price1Property = new Property(9, Integer.class, "price1", false, "price1");
        public final static Property startProperty = new Property(10, Integer.class, "start", false, "start");
        public final static Property tollProperty = new Property(11, Integer.class, "toll", false, "toll");
        /**
         * Position 12 makes userid the last cursor column, read at offset plus 12, and its bind
         * index 13.
         */
        public final static Property useridProperty = new Property(12, Integer.class, "userid", false, "userid");
    }

    public TrollyItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, execSQL throws when trolly already exists. The column order here is
     * the order that readEntity and bindValues assume.
     */
    public static void createSchema(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"trolly\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"issueid\" INTEGER," + // 1: issueid
                "\"issuename\" TEXT," + // 2: issuename
                "\"magazineid\" INTEGER," + // 3: magazineid
                "\"magazinename\" TEXT," + // 4: magazinename
                "\"path\" TEXT," + // 5: path
                "\"count\" INTEGER," + // 6: count
                "\"guid\" TEXT," + // 7: guid
                "\"price0\" INTEGER," + // 8: price0
                "\"price1\" INTEGER," + // 9: price1
                "\"start\" INTEGER," + // 10: start
                "\"toll\" INTEGER," + // 11: toll
                "\"userid\" INTEGER);"); // 12: userid
    }

    /**
     * With ifExists true, a missing table is not an error; the table's rows are lost either way.
     */
    public static void dropSchema(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"trolly\"";
        db.execSQL(sql);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public TrollyItemModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and end with userid. The isNull checks keep NULL columns
        // null, since getInt and getLong would return 0. For example, with offset 0, count comes
        // from cursor column 6 and userid from column 12.
        TrollyItemModel entity = new TrollyItemModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrollyItemModel entity, int offset) {
        // Overwrites every field of an existing entity, using the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIssuename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMagazineid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMagazinename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrice0(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPrice1(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStart(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setToll(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUserid(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TrollyItemModel entity) {
        // Without this clear, a field that is null for this entity would keep the value bound for
        // an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }

        Integer issueid = entity.getIssueid();
        if (issueid != null) {
            // Integer fields are widened to long for bindLong and come back through getInt.
            stmt.bindLong(2, issueid);
        }

        String issuename = entity.getIssuename();
        if (issuename != null) {
            // Text fields use bindString; a null value is skipped and, after the clear above,
            // stored as NULL.
            stmt.bindString(3, issuename);
        }

        Integer magazineid = entity.getMagazineid();
        if (magazineid != null) {
            stmt.bindLong(4, magazineid);
        }

        String magazinename = entity.getMagazinename();
        if (magazinename != null) {
            stmt.bindString(5, magazinename);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(7, count);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(8, guid);
        }

        Integer price0 = entity.getPrice0();
        if (price0 != null) {
            // price0 at position 8 binds at 9, and each index below stays one above its Properties
            // position.
            stmt.bindLong(9, price0);
        }

        Integer price1 = entity.getPrice1();
        if (price1 != null) {
            stmt.bindLong(10, price1);
        }

        Integer start = entity.getStart();
        if (start != null) {
            stmt.bindLong(11, start);
        }

        Integer toll = entity.getToll();
        if (toll != null) {
            stmt.bindLong(12, toll);
        }

        Integer userid = entity.getUserid();
        if (userid != null) {
            // A null userid is stored as NULL, which readEntity returns as null, not 0.
            stmt.bindLong(13, userid);
        }
    }

    @Override
    public Long getKey(TrollyItemModel entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected Long updateKeyAfterInsert(TrollyItemModel entity, long rowId) {
        // Keeps the new rowid in the entity so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

}
