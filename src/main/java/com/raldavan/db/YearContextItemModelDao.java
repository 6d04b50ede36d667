/*
 * Maps YearContextItemModel objects to rows of the yearcontext SQLite table for greenDAO.
 * Properties fixes each field's column position. createTable builds the columns in that same
 * order, bindValues writes an entity into a statement at position plus one, and readKey and the
 * two readEntity methods read a cursor row back at offset plus position. All of these must stay
 * aligned, so adding or reordering a column means changing each of them together. Null fields are
 * stored as SQL NULL, and NULL columns are read back as null.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.YearContextItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "yearcontext".
*/
public class YearContextItemModelDao extends AbstractDao<YearContextItemModel, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "yearcontext";

    /**
     * Properties of entity YearContextItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by the bind and read code; true marks the
         * primary key, which is stored in the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property issueId = new Property(1, Integer.class, "issueid", false, "issueid");
        public final static Property issueName = new Property(2, String.class, "issuename", false, "issuename");
        public final static Property magazineId = new Property(3, Integer.class, "magazineid", false, "magazineid");
        public final static Property magazineName = new Property(4, String.class, "magazinename", false, "magazinename");
        public final static Property path = new Property(5, String.class, "path", false, "path");
        public final static Property count = new Property(6, Integer.class, "count", false, "count");
        public final static Property guid = new Property(7, String.class, "guid", false, "guid");
        public final static Property price0 = new Property(8, Integer.class, "price0", false, "price0");
        public final static Property price1 = new Property(9, Integer.class, "price1", false, "price1");
        public final static Property start = new Property(10, Integer.class, "start", false, "start");
        public final static Property toll = new Property(11, Integer.class, "toll", false, "toll");
        public final static Property year = new Property(12, Integer.class, "year", false, "year");
    };


    public YearContextItemModelDao(DaoConfig config) {
        super(config);
    }

    public YearContextItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }    

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so inserting
        // with a null id lets SQLite pick the value.
        db.execSQL("CREATE TABLE " + constraint + "\"yearcontext\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"issueid\" INTEGER," + // 1: issueId
                "\"issuename\" TEXT," + // 2: issueName
                "\"magazineid\" INTEGER," + // 3: magazineId
                "\"magazinename\" TEXT," + // 4: magazineName
                "\"path\" TEXT," + // 5: path
                "\"count\" INTEGER," + // 6: count
                "\"guid\" TEXT," + // 7: guid
                "\"price0\" INTEGER," + // 8: price0
                "\"price1\" INTEGER," + // 9: price1
                "\"start\" INTEGER," + // 10: start
                "\"toll\" INTEGER," + // 11: toll
                "\"year\" INTEGER);"); // 12: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"yearcontext\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, YearContextItemModel entity) {
        // A statement can be reused for many entities, so earlier bindings are cleared first; a
        // null field then stays unbound and is stored as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indices start at 1, so each column binds at its Properties position plus
            // one; for example, year at position 12 binds at index 13.
            stmt.bindLong(1, id);
        }
 
        Integer issueId = entity.getIssueid();
        if (issueId != null) {
            stmt.bindLong(2, issueId);
        }
 
        String issueName = entity.getIssuename();
        if (issueName != null) {
            stmt.bindString(3, issueName);
        }
 
        Integer magazineId = entity.getMagazineid();
        if (magazineId != null) {
            stmt.bindLong(4, magazineId);
        }
 
        String magazineName = entity.getMagazinename();
        if (magazineName != null) {
            stmt.bindString(5, magazineName);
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
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(13, year);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns begin in the cursor row, so the same code can read a
     * row whose entity columns do not start at column 0; with offset 5, year is read from column
     * 17.
     */
    public YearContextItemModel readEntity(Cursor cursor, int offset) {
        YearContextItemModel entity = new YearContextItemModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // issueId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issueName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // magazineId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // magazineName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // count
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guid
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // price0
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // price1
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // start
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // toll
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // year
        );
        return entity;
    }
    
    /**
     * Refills an existing object from the cursor and overwrites every field, including the id; a
     * NULL column sets its field to null.
     */
    public void readEntity(Cursor cursor, YearContextItemModel entity, int offset) {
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
        entity.setYear(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /**
     * After an insert, the row id SQLite assigned is written into the entity so that later updates
     * and deletes can find the row; for example, an entity inserted with a null id that lands as
     * row 7 then returns 7 from getId().
     */
    protected Long updateKeyAfterInsert(YearContextItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception, and an entity not yet inserted, with
     * a null id, also gives null.
     */
    public Long getKey(YearContextItemModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao write the new row id back through updateKeyAfterInsert after
     * an insert.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
