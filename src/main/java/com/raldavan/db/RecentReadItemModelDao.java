/*
 * Maps RecentReadItemModel objects to the SQLite table "readrecord" for greenDAO, which has
 * thirteen columns: _id, issueid, issuename, magazineid, magazinename, path, count, guid, price0,
 * price1, start, toll and userid. createTable and dropTable manage the schema. readEntity and
 * readKey build objects or keys from cursor rows, bindValues fills prepared statements from
 * objects, and updateKeyAfterInsert copies the new row id back after an insert. Every one of these
 * methods assumes the column order set by the Properties ordinals, so a column that is added or
 * moved has to be changed in all of them.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.RecentReadItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RecentReadItemModelDao extends AbstractDao<RecentReadItemModel, Long> {

    public static final String TABLENAME = "readrecord";

    /**
     * Ordinals 0 to 12 give the read position relative to offset. bindValues uses ordinal plus
     * one, so Userid at ordinal 12 binds to slot 13.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Issueid = new Property(1, Integer.class, "issueid", false, "issueid");
        public final static Property Issuename = new Property(2, String.class, "issuename", false, "issuename");
        public final static Property Magazineid = new Property(3, Integer.class, "magazineid", false, "magazineid");
        public final static Property Magazinename = new Property(4, String.class, "magazinename", false, "magazinename");
        public final static Property Path = new Property(5, String.class, "path", false, "path");
        public final static Property Count = new Property(6, Integer.class, "count", false, "count");
        public final static Property Guid = new Property(7, String.class, "guid", false, "guid");
        public final static Property Price0 = new Property(8, Integer.class, "price0", false, "price0");
        public final static Property Price1 = new Property(9, Integer.class, "price1", false, "price1");
        public final static Property Start = new Property(10, Integer.class, "start", false, "start");
        public final static Property Toll = new Property(11, Integer.class, "toll", false, "toll");
        public final static Property Userid = new Property(12, Integer.class, "userid", false, "userid");
    }

    public RecentReadItemModelDao(DaoConfig config) {
        super(config);
    }

    public RecentReadItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite pick each new _id above every id the table has ever held, so
        // ids of deleted records are never handed out again, unlike in the scanhistory table.
        db.execSQL("CREATE TABLE " + constraint + "\"readrecord\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+
                "\"issueid\" INTEGER," +
                "\"issuename\" TEXT," +
                "\"magazineid\" INTEGER," +
                "\"magazinename\" TEXT," +
                "\"path\" TEXT," +
                "\"count\" INTEGER," +
                "\"guid\" TEXT," +
                "\"price0\" INTEGER," +
                "\"price1\" INTEGER," +
                "\"start\" INTEGER," +
                "\"toll\" INTEGER," +
                "\"userid\" INTEGER);");
    }

    /**
     * With ifExists false the statement fails when the table is missing and execSQL throws; pass
     * true when the table may never have been created.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"readrecord\"";
        db.execSQL(sql);
    }

    // entities of this table may be updated
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads thirteen consecutive columns starting at offset, and isNull turns each SQL NULL into a
     * null field. For offset 0, issueid is column 1 and userid is column 12; for offset 13, the
     * same fields come from columns 14 and 25.
     */
    public RecentReadItemModel readEntity(Cursor cursor, int offset) {
        RecentReadItemModel entity = new RecentReadItemModel(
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

    /**
     * Fills an existing instance from the same layout and overwrites every field, the id included,
     * so nulls in the row also clear values held before.
     */
    public void readEntity(Cursor cursor, RecentReadItemModel entity, int offset) {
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

    /**
     * Only column offset+0 is read, so a key can be taken from a row without building the entity.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * clearBindings first sets all thirteen slots back to NULL. Without it, a value bound for a
     * previous entity would remain wherever the current field is null, since null fields are
     * skipped below.
     */
    protected void bindValues(SQLiteStatement stmt, RecentReadItemModel entity) {
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, which lets SQLite assign _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Integer fields go through bindLong, with the int value widened to long, to match the
        // INTEGER columns.
        Integer issueid = entity.getIssueid();
        if (issueid != null) {
            stmt.bindLong(2, issueid);
        }

        String issuename = entity.getIssuename();
        if (issuename != null) {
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
            stmt.bindLong(13, userid);
        }
    }

    /**
     * Yields null for a null entity as well as for one whose id has not been set.
     */
    public Long getKey(RecentReadItemModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * rowId comes from the insert. With AUTOINCREMENT, if the highest id ever used was 57, the
     * next row gets 58 even after row 57 is deleted, and that value is stored back into the
     * entity.
     */
    protected Long updateKeyAfterInsert(RecentReadItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

}
