/*
 * Maps Information objects to the Information table for greenDAO. Properties, createTable, both
 * readEntity methods and bindValues share one column order: id, desc, url, shopAuthId. The cursor
 * is read at offset plus ordinal, and statement slots are ordinal plus one. The Long id is the
 * rowid-backed key written back into the object after each insert. SHOPAUTHID is the only column
 * declared NOT NULL.
 */
package com.galretix.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galretix.business.model.Information;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Information".
 */
public class InformationDao extends AbstractDao<Information, Long> {

    public static final String TABLENAME = "Information";

    /**
     * Properties of entity Information.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, key flag and column name, and
         * QueryBuilder conditions use the column name. The key constant is spelled Id here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property desc = new Property(1, String.class, "desc", false, "DESC");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property shopAuthId = new Property(3, String.class, "shopAuthId", false, "SHOPAUTHID");
    }


    public InformationDao(DaoConfig config) {
        super(config);
    }
    
    public InformationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so it does not fail when the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table name is written out here and in dropTable instead of taken from TABLENAME, so
        // all three must be changed together.
        db.execSQL("CREATE TABLE " + constraint + "Information(" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DESC\" TEXT ," + // 1: desc
                "\"URL\" TEXT," + // 2: url
                "\"SHOPAUTHID\" TEXT NOT NULL);"); // 3: shopAuthId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "Information";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected Information readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k so the mapping works wherever the entity's columns start
        // in the cursor row, and SQL NULL becomes null.
        Information entity = new Information();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // desc
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // url
        entity.setShopAuthId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)); // shopAuthId
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, letting the base class look in its identity cache before
        // building an object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Information entity, int offset) {
        // Reloads an object the caller already holds, keeping references to it valid.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShopAuthId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Information entity) {
        // The statement is reused, so clearing stops a skipped null field from inheriting the
        // previous entity's value. A cleared slot binds NULL, so shopAuthId must be set or the NOT
        // NULL constraint rejects the row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays unbound and SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(2, desc);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        Long shopAuthId = entity.getShopAuthId();
        if (shopAuthId != null) {
            stmt.bindLong(4, shopAuthId);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Information entity, long rowId) {
        // Writes the assigned rowid back into the object. For example, an insert given rowid 8
        // leaves getId() returning 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(Information entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class change these objects in place, as updateKeyAfterInsert and the
        // in-place readEntity do.
        return true;
    }
    
}
