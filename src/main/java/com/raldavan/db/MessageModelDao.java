/*
 * Maps MessageModel objects to the SQLite table "message" for greenDAO. createTable and dropTable
 * manage the schema, readEntity and readKey turn a cursor row into an object or a key, and
 * bindValues fills a prepared statement from an object. All of them share the column order _id,
 * status, title, context, datetime, pushid, which the Properties ordinals fix, so a column change
 * must be made in the DDL, Properties, both readEntity methods and bindValues together.
 */
package com.raldavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raldavan.db.model.MessageModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    public static final String TABLENAME = "message";

    /**
     * The first constructor argument is the ordinal: the column's position after offset when
     * reading and, plus one, its bind index in bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, Integer.class, "status", false, "status");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Context = new Property(3, String.class, "context", false, "context");
        public final static Property Datetime = new Property(4, String.class, "datetime", false, "datetime");
        public final static Property Pushid = new Property(5, String.class, "pushid", false, "pushid");
    }

    public MessageModelDao(DaoConfig config) {
        super(config);
    }

    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite rowid and a
        // NULL id on insert gets a fresh one; ids freed by deleting the highest rows may be
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" + "\"_id\" INTEGER PRIMARY KEY ,"+
                "\"status\" INTEGER," +
                "\"title\" TEXT," +
                "\"context\" TEXT," +
                "\"datetime\" TEXT," +
                "\"pushid\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"";
        db.execSQL(sql);
    }

    // entities of this table may be updated
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * isNull is tested before each getter so that a SQL NULL becomes a Java null field. With
     * offset 6, as when these columns follow others in a row, _id comes from column 6 and pushid
     * from column 11.
     */
    public MessageModel readEntity(Cursor cursor, int offset) {
        MessageModel entity = new MessageModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    public void readEntity(Cursor cursor, MessageModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContext(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPushid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * clearBindings resets all six slots to NULL, so a value from an earlier entity cannot survive
     * in a slot whose field is now null; null fields are then skipped and stored as NULL.
     */
    protected void bindValues(SQLiteStatement stmt, MessageModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(4, context);
        }
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(5, datetime);
        }
 
        String pushid = entity.getPushid();
        if (pushid != null) {
            stmt.bindString(6, pushid);
        }

    }

    public Long getKey(MessageModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Example: inserting a message with a null id where the largest _id is 41 usually yields rowId
     * 42, which is written back so that later updates and deletes address that row.
     */
    protected Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

}
