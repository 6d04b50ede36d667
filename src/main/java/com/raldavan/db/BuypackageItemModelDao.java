/*
 * Stores BuypackageItemModel objects as rows of the SQLite table "buypackage" for greenDAO, whose
 * AbstractDao base class calls the methods below to write and read rows. One column order links
 * every part: the Properties ordinals, the CREATE TABLE column list, the 1-based statement indexes
 * in bindValues and the cursor offsets in both readEntity methods all use the same 13-column
 * sequence. An insert binds the fields, then passes the new rowid back through
 * updateKeyAfterInsert. Queries either build a fresh entity from each cursor row or refresh an
 * existing one.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.BuypackageItemModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "buypackage".
*/
public class BuypackageItemModelDao extends AbstractDao<BuypackageItemModel, Long> {

    /**
     * createTable and dropTable write the table name into their SQL themselves, so changing this
     * constant alone would not rename the table they use.
     */
    public static final String TABLENAME = "buypackage";

    /**
     * Properties of entity BuypackageItemModel.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is also the cursor offset in readEntity and one less than the
         * statement index in bindValues, so adding or reordering a property means renumbering all
         * of these places. Id is the only key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, String.class, "version", false, "version");
        public final static Property PackageId = new Property(2, Integer.class, "packageid", false, "packageid");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property PackageSign = new Property(4, String.class, "packagesign", false, "packagesign");
        public final static Property PackageInfo = new Property(5, String.class, "packageinfo", false, "packageinfo");
        public final static Property FeeMd = new Property(6, Integer.class, "fee_md", false, "fee_md");
        public final static Property FeeCny = new Property(7, Integer.class, "fee_cny", false, "fee_cny");
        public final static Property FeeUsd = new Property(8, Integer.class, "fee_usd", false, "fee_usd");
        public final static Property OrderType = new Property(9, Integer.class, "ordertype", false, "ordertype");
        public final static Property Duration = new Property(10, Integer.class, "duration", false, "duration");
        public final static Property Quantity = new Property(11, Integer.class, "quantity", false, "quantity");
        public final static Property Fee = new Property(12, Integer.class, "fee", false, "fee");
    };


    public BuypackageItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the session on to AbstractDao along with the configuration.
     */
    public BuypackageItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, a table that already exists is left as it is; with false, SQLite raises an
        // error if "buypackage" exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY column as an alias for the rowid, so a row inserted
        // with a NULL "_id" gets a new id. No column is NOT NULL, so any other field may be stored
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"buypackage\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"version\" TEXT," + // 1: version
                "\"packageid\" INTEGER," + // 2: packageId
                "\"name\" TEXT," + // 3: name
                "\"packagesign\" TEXT," + // 4: packageSign
                "\"packageinfo\" TEXT," + // 5: packageInfo
                "\"fee_md\" INTEGER," + // 6: feeMd
                "\"fee_cny\" INTEGER," + // 7: feeCny
                "\"fee_usd\" INTEGER," + // 8: feeUsd
                "\"ordertype\" INTEGER," + // 9: orderType
                "\"duration\" INTEGER," + // 10: duration
                "\"quantity\" INTEGER," + // 11: quantity
                "\"fee\" INTEGER);"); // 12: fee
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Deletes every row. Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"buypackage\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, BuypackageItemModel entity) {
        // The statement is reused for each insert, so the old bindings are cleared first. Any
        // field skipped below because it is null then binds as SQL NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so each value goes to its Property ordinal plus one:
            // id at 1 and fee (ordinal 12) at 13. A null id leaves index 1 NULL, and SQLite then
            // chooses the rowid.
            stmt.bindLong(1, id);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        Integer packageId = entity.getPackageid();
        if (packageId != null) {
            stmt.bindLong(3, packageId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String packageSign = entity.getPackagesign();
        if (packageSign != null) {
            stmt.bindString(5, packageSign);
        }
 
        String packageInfo = entity.getPackageinfo();
        if (packageInfo != null) {
            stmt.bindString(6, packageInfo);
        }
 
        Integer feeMd = entity.getFee_md();
        if (feeMd != null) {
            stmt.bindLong(7, feeMd);
        }
 
        Integer feeCny = entity.getFee_cny();
        if (feeCny != null) {
            stmt.bindLong(8, feeCny);
        }
 
        Integer feeUsd = entity.getFee_usd();
        if (feeUsd != null) {
            stmt.bindLong(9, feeUsd);
        }
 
        Integer orderType = entity.getOrdertype();
        if (orderType != null) {
            stmt.bindLong(10, orderType);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(11, duration);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(12, quantity);
        }
 
        Integer fee = entity.getFee();
        if (fee != null) {
            stmt.bindLong(13, fee);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, giving null rather than a number when "_id" is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads 13 consecutive columns starting at offset, so it still works when a query puts other
     * columns first. For example, with offset 2 the fee column is read from index 14. The
     * arguments must follow the constructor's parameter order, and each isNull check keeps a NULL
     * column as null.
     */
    public BuypackageItemModel readEntity(Cursor cursor, int offset) {
        BuypackageItemModel entity = new BuypackageItemModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // packageId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageSign
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageInfo
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // feeMd
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // feeCny
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // feeUsd
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // orderType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // duration
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // quantity
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // fee
        );
        return entity;
    }
     
    /**
     * Uses the same column layout as the other readEntity to overwrite every field of an existing
     * object, including its id, so a stale entity can be reloaded without creating a new one.
     */
    public void readEntity(Cursor cursor, BuypackageItemModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackagesign(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageinfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFee_md(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFee_cny(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFee_usd(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOrdertype(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDuration(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setQuantity(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFee(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /**
     * rowId is the id SQLite assigned, and it equals "_id" because that column aliases the rowid.
     * Storing it on the entity lets later updates and deletes find the row.
     */
    protected Long updateKeyAfterInsert(BuypackageItemModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one never inserted, whose id is still null.
     */
    public Long getKey(BuypackageItemModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells AbstractDao that entities of this type may be changed in place, as
     * updateKeyAfterInsert and the second readEntity do.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
