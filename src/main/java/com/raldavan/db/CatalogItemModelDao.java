/*
 * Stores CatalogItemModel objects as rows of the five-column SQLite table "catalog" through
 * greenDAO's AbstractDao. Each column keeps one position, shared by the Properties ordinals, the
 * CREATE TABLE list, the bind indexes in bindValues and the cursor offsets in readEntity. Inserted
 * rows get their SQLite rowid written back as the entity id.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.CatalogItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "catalog".
*/
public class CatalogItemModelDao extends AbstractDao<CatalogItemModel, Long> {

    public static final String TABLENAME = "catalog";

    /**
     * Properties of entity CatalogItemModel.
    */
    public static class Properties {
        /**
         * The ordinal of each Property is its cursor offset and one less than its bind index. For
         * example, Level is ordinal 4, read at offset+4 and bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Issueid = new Property(1, Integer.class, "issueid", false, "issueid");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Page = new Property(3, Integer.class, "page", false, "page");
        public final static Property Level = new Property(4, Integer.class, "level", false, "level");
    };


    public CatalogItemModelDao(DaoConfig config) {
        super(config);
    }
    
    public CatalogItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, creating the table fails when "catalog" already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY, it aliases the rowid, so a NULL id on insert is
        // replaced by a generated one. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"catalog\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"issueid\" INTEGER," + // 1: issueId
                "\"title\" TEXT," + // 2: title
                "\"page\" INTEGER," + // 3: page
                "\"level\" INTEGER);"); // 4: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table with all its rows. Without IF EXISTS, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"catalog\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, CatalogItemModel entity) {
        // Clearing first makes any null field below bind as SQL NULL instead of a value left over
        // from the last use of this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: id goes to 1, title to 3 and level to 5.
            stmt.bindLong(1, id);
        }
 
        Integer issueId = entity.getIssueid();
        if (issueId != null) {
            stmt.bindLong(2, issueId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Integer page = entity.getPage();
        if (page != null) {
            stmt.bindLong(4, page);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(5, level);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from five columns starting at offset. The arguments must follow the
     * constructor's parameter order, and a NULL column becomes null rather than 0.
     */
    public CatalogItemModel readEntity(Cursor cursor, int offset) {
        CatalogItemModel entity = new CatalogItemModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // issueId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // page
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // level
        );
        return entity;
    }
     
    /**
     * Overwrites all five fields of an existing entity, id included, from the same column layout.
     */
    public void readEntity(Cursor cursor, CatalogItemModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPage(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /**
     * Writes the assigned rowid into the entity so its id matches "_id" for later updates and
     * deletes.
     */
    protected Long updateKeyAfterInsert(CatalogItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives null for a null entity or one whose id is unset.
     */
    public Long getKey(CatalogItemModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
