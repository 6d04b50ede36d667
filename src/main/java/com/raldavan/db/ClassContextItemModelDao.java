/*
 * Stores ClassContextItemModel objects as rows of the SQLite table "classlist" through greenDAO's
 * AbstractDao, which calls these methods on insert, query and refresh. The 13 columns keep one
 * fixed order, shared by the Properties ordinals, the CREATE TABLE list, the 1-based bind indexes
 * in bindValues and the cursor offsets in the two readEntity methods. If any of these falls out of
 * step, values land in the wrong column. After an insert, the SQLite rowid is copied into the
 * entity's id.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.ClassContextItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "classlist".
*/
public class ClassContextItemModelDao extends AbstractDao<ClassContextItemModel, Long> {

    /**
     * The SQL in createTable and dropTable spells out "classlist" itself rather than using this
     * constant.
     */
    public static final String TABLENAME = "classlist";

    /**
     * Properties of entity ClassContextItemModel.
    */
    public static class Properties {
        /**
         * Each Property lists its ordinal, Java type, property name, key flag and column name. Id
         * is the sole primary key, on "_id". Toll, for example, is ordinal 12: it is read at
         * offset+12 and bound at index 13, so inserting a property in the middle means renumbering
         * the later ones everywhere.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Classid = new Property(1, String.class, "classid", false, "classid");
        public final static Property IssueId = new Property(2, Integer.class, "issueid", false, "issueid");
        public final static Property IssueName = new Property(3, String.class, "issuename", false, "issuename");
        public final static Property MagazineId = new Property(4, Integer.class, "magazineid", false, "magazineid");
        public final static Property MagazineName = new Property(5, String.class, "magazinename", false, "magazinename");
        public final static Property Path = new Property(6, String.class, "path", false, "path");
        public final static Property Count = new Property(7, Integer.class, "count", false, "count");
        public final static Property Guid = new Property(8, String.class, "guid", false, "guid");
        public final static Property Price0 = new Property(9, Integer.class, "price0", false, "price0");
        public final static Property Price1 = new Property(10, Integer.class, "price1", false, "price1");
        public final static Property Start = new Property(11, Integer.class, "start", false, "start");
        public final static Property Toll = new Property(12, Integer.class, "toll", false, "toll");
    };


    public ClassContextItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao together with the configuration.
     */
    public ClassContextItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail if "classlist" already exists. "IF NOT
        // EXISTS " turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with a NULL id
        // assigns the next id. None of the 13 columns is NOT NULL, so any field may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"classlist\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"classid\" TEXT," + // 1: classId
                "\"issueid\" INTEGER," + // 2: issueId
                "\"issuename\" TEXT," + // 3: issueName
                "\"magazineid\" INTEGER," + // 4: magazineId
                "\"magazinename\" TEXT," + // 5: magazineName
                "\"path\" TEXT," + // 6: path
                "\"count\" INTEGER," + // 7: count
                "\"guid\" TEXT," + // 8: guid
                "\"price0\" INTEGER," + // 9: price0
                "\"price1\" INTEGER," + // 10: price1
                "\"start\" INTEGER," + // 11: start
                "\"toll\" INTEGER);"); // 12: toll
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // All rows are lost. Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"classlist\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, ClassContextItemModel entity) {
        // The same compiled statement is bound again for each entity, so clearing first ensures a
        // null field below is written as SQL NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index = ordinal + 1: id at 1, path (ordinal 6) at 7 and toll at 13. A null id stays
            // NULL so that SQLite chooses it.
            stmt.bindLong(1, id);
        }
 
        String classId = entity.getClassid();
        if (classId != null) {
            stmt.bindString(2, classId);
        }
 
        Integer issueId = entity.getIssueid();
        if (issueId != null) {
            // Integer fields are widened to long for bindLong. TEXT fields such as issueName use
            // bindString.
            stmt.bindLong(3, issueId);
        }
 
        String issueName = entity.getIssuename();
        if (issueName != null) {
            stmt.bindString(4, issueName);
        }
 
        Integer magazineId = entity.getMagazineid();
        if (magazineId != null) {
            stmt.bindLong(5, magazineId);
        }
 
        String magazineName = entity.getMagazinename();
        if (magazineName != null) {
            stmt.bindString(6, magazineName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(8, count);
        }
 
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(9, guid);
        }
 
        Integer price0 = entity.getPrice0();
        if (price0 != null) {
            stmt.bindLong(10, price0);
        }
 
        Integer price1 = entity.getPrice1();
        if (price1 != null) {
            stmt.bindLong(11, price1);
        }
 
        Integer start = entity.getStart();
        if (start != null) {
            stmt.bindLong(12, start);
        }
 
        Integer toll = entity.getToll();
        if (toll != null) {
            stmt.bindLong(13, toll);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL "_id" returns null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 13 consecutive columns starting at offset, so this table's columns
     * may come after others in the cursor. For example, with offset 3, path is read from index 9.
     * The arguments must follow the constructor's parameter order, and each isNull check keeps a
     * NULL column null instead of 0 or a string.
     */
    public ClassContextItemModel readEntity(Cursor cursor, int offset) {
        ClassContextItemModel entity = new ClassContextItemModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // issueId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // issueName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // magazineId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // magazineName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // count
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // guid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // price0
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // price1
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // start
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // toll
        );
        return entity;
    }
     
    /**
     * Uses the layout of the readEntity above to overwrite every field of an existing entity,
     * including its id. Reloading this way keeps the same object rather than replacing it.
     */
    public void readEntity(Cursor cursor, ClassContextItemModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIssuename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMagazineid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMagazinename(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrice0(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPrice1(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStart(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setToll(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /**
     * rowId equals the new row's "_id" because that column aliases the rowid. Setting it lets
     * later updates and deletes find this row.
     */
    protected Long updateKeyAfterInsert(ClassContextItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and for one not yet inserted, whose id is still unset.
     */
    public Long getKey(ClassContextItemModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells AbstractDao that entities of this type may be changed in place, which
     * updateKeyAfterInsert and the refreshing readEntity both do.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
