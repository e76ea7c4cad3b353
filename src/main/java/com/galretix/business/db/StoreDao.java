/*
 * Maps Store objects to rows of the SQLite table "store" for the greenDAO AbstractDao base, keyed
 * by a Long held in the _id column. createTable and dropTable manage the table. readEntity and
 * readKey turn cursor columns into objects, and bindValues turns objects into statement
 * parameters. Column positions are shared: Properties ordinals 0 to 7, cursor columns offset+0 to
 * offset+7 and statement parameters 1 to 8 all name the same columns in the same order. A column
 * that is added or moved must therefore change all three together.
 */
package com.galretix.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galretix.business.model.Store;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "store".
*/
public class StoreDao extends AbstractDao<Store, Long> {

    public static final String TABLENAME = "store";

    /**
     * Properties of entity Store.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key property, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property shopName = new Property(1, String.class, "shopName", false, "SHOPNAME");
        public final static Property shopAddress = new Property(2, String.class, "shopAddress", false, "SHOPADDRESS");
        public final static Property doorplateNo = new Property(3, String.class, "doorplateNo", false, "DOORPLATENO");
        public final static Property lat = new Property(4, String.class, "lat", false, "LAT");
        public final static Property lon = new Property(5, String.class, "lon", false, "LON");
        public final static Property shopAuthId = new Property(6, String.class, "shopAuthId", false, "SHOPAUTHID");
        public final static Property shopId = new Property(7, String.class, "shopId", false, "SHOPID");
    };


    public StoreDao(DaoConfig config) {
        super(config);
    }
    
    public StoreDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS store(...), so a
        // call on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "store(" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHOPNAME\" TEXT ," + // 1: shopName
                "\"SHOPADDRESS\" TEXT," + // 2: shopAddress
                "\"DOORPLATENO\" TEXT," + // 3: doorplateNo
                "\"LAT\" TEXT," + // 4: lat
                "\"LON\" TEXT," + // 5: lon
                "\"SHOPAUTHID\" TEXT NOT NULL," + // 6: shopAuthId
                "\"SHOPID\" TEXT);"); // 7: shopId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "store";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected Store readEntity(Cursor cursor, int offset) {
        // offset is the cursor column of _id. With offset 0, shopName is read from column 1 and
        // shopId from column 7, and each NULL column gives a null field.
        Store entity = new Store();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShopAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoorplateNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShopAuthId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setShopId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Store entity, int offset) {
        // Fills an existing Store in place from the same columns as the other readEntity,
        // overwriting every field, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShopAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoorplateNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShopAuthId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setShopId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Store entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the row id of the
        // insert is the new key and is written back to the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(Store entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on stored Store rows.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Store entity) {
        // Resets every parameter to NULL so a field skipped below as null never keeps a value
        // bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then picks the new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String shopName = entity.getShopName();
        if (shopName != null) {
            stmt.bindString(2, shopName);
        }
 
        String shopAddress = entity.getShopAddress();
        if (shopAddress != null) {
            stmt.bindString(3, shopAddress);
        }
 
        String doorplateNo = entity.getDoorplateNo();
        if (doorplateNo != null) {
            stmt.bindString(4, doorplateNo);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(5, lat);
        }
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(6, lon);
        }
        
        // A null shopAuthId leaves parameter 7 NULL, which the NOT NULL SHOPAUTHID column rejects
        // on insert.
        Long ShopAuthId = entity.getShopAuthId();
        if (ShopAuthId != null) {
            stmt.bindLong(7, ShopAuthId);
        }
 
        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(8, shopId);
        }
    }

}
