/*
 * Maps ScanHisItemModel objects to the SQLite table "scanhistory" for greenDAO, using twelve
 * columns: the readrecord layout without userid. createTable and dropTable create or remove the
 * table, and readEntity and readKey read cursor rows. bindValues fills a prepared statement for
 * inserts and updates, and updateKeyAfterInsert puts the generated row id into the entity. The
 * column order fixed by the Properties ordinals, with _id first and toll last at ordinal 11, is
 * shared by the DDL, both readEntity methods and bindValues, so all of them must change together.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.ScanHisItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ScanHisItemModelDao extends AbstractDao<ScanHisItemModel, Long> {

    public static final String TABLENAME = "scanhistory";

    /**
     * Ordinals 0 to 11 are read positions after offset, and ordinal plus one is the bind slot, so
     * Toll binds to slot 12.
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
    }

    public ScanHisItemModelDao(DaoConfig config) {
        super(config);
    }

    public ScanHisItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is a plain INTEGER PRIMARY KEY, an alias for the rowid. A NULL id on insert gets a
        // generated value, but without AUTOINCREMENT an id freed by deleting the highest row can
        // be given to a later row.
        db.execSQL("CREATE TABLE " + constraint + "\"scanhistory\" (" + "\"_id\" INTEGER PRIMARY KEY ,"+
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
                "\"toll\" INTEGER);");
    }

    /**
     * ifExists true lets this run when the table is absent; with false, execSQL throws in that
     * case.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"scanhistory\"";
        db.execSQL(sql);
    }

    // entities of this table may be updated
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads twelve consecutive columns from offset, and isNull maps each SQL NULL to null. With
     * offset 0, path is column 5 and toll is column 11; with offset 4, they shift to 9 and 15.
     */
    public ScanHisItemModel readEntity(Cursor cursor, int offset) {
        ScanHisItemModel entity = new ScanHisItemModel(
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
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11)
        );
        return entity;
    }

    /**
     * Refreshes an existing instance from the same twelve columns and replaces every field, the id
     * included; a NULL column clears the value held before.
     */
    public void readEntity(Cursor cursor, ScanHisItemModel entity, int offset) {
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
    }

    /**
     * Reads just column offset+0, giving the key without building the entity.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * clearBindings first returns all twelve slots to NULL. The checks below skip null fields and
     * would otherwise leave an earlier entity's value bound in those slots.
     */
    protected void bindValues(SQLiteStatement stmt, ScanHisItemModel entity) {
        stmt.clearBindings();

        // With a null id, slot 1 stays NULL and SQLite chooses the _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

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

        // price0 and price1 are bound as long values in slots 9 and 10, widened from the Integer
        // fields.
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
    }

    /**
     * Null is returned both for a null entity and for an entity whose id is still unset.
     */
    public Long getKey(ScanHisItemModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Example: if rows with _id 1 to 5 exist and row 5 is deleted, the next insert can get rowId 5
     * again, since scanhistory lacks AUTOINCREMENT. The value is then written into the entity.
     */
    protected Long updateKeyAfterInsert(ScanHisItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

}
