/*
 * Maps YearItemModel objects to the four-column year table for greenDAO. Properties gives each
 * field a position from 0 to 3, createTable lays out the columns in that order, bindValues binds
 * each one at position plus one, and readEntity reads each one at offset plus position. All of
 * these must change together if a column is added or moved.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.YearItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "year".
*/
public class YearItemModelDao extends AbstractDao<YearItemModel, Long> {

    public static final String TABLENAME = "year";

    /**
     * Properties of entity YearItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 with true marks the primary key, stored in _id, which SQLite treats as an
         * alias of the rowid.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property magazineId = new Property(1, Integer.class, "magazineid", false, "magazineid");
        public final static Property year = new Property(2, Integer.class, "year", false, "year");
        public final static Property count = new Property(3, Integer.class, "count", false, "count");
    };


    public YearItemModelDao(DaoConfig config) {
        super(config);
    }

    public YearItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }    

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties positions used for binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"year\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"magazineid\" INTEGER," + // 1: magazineId
                "\"year\" INTEGER," + // 2: year
                "\"count\" INTEGER);"); // 3: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"year\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, YearItemModel entity) {
        // Cleared so that a null field is stored as NULL and not as a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer magazineId = entity.getMagazineid();
        if (magazineId != null) {
            stmt.bindLong(2, magazineId);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(3, year);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // count is at position 3, so it binds at index 4, because SQLite indices start at 1.
            stmt.bindLong(4, count);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 0, the columns _id, magazineid, year and count are read from 0 to 3; a larger
     * offset shifts all four by the same amount.
     */
    public YearItemModel readEntity(Cursor cursor, int offset) {
        YearItemModel entity = new YearItemModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // magazineId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // year
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // count
        );
        return entity;
    }
    
    public void readEntity(Cursor cursor, YearItemModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMagazineid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /**
     * Stores the row id SQLite assigned on the entity, so an entity inserted with a null id gets
     * its key.
     */
    protected Long updateKeyAfterInsert(YearItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(YearItemModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao write the row id back through updateKeyAfterInsert after an
     * insert.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
