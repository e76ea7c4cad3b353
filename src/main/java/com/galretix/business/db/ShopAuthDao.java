/*
 * Maps ShopAuth objects to the ten columns of the ShopAuth table for greenDAO. Properties,
 * createTable, both readEntity methods and bindValues use one column order. Each column is read at
 * cursor offset plus its ordinal and bound to statement slot ordinal plus one, so adding or moving
 * a column means changing all of them together. When a row is read, id and userPhone go to the
 * ShopAuth constructor and the rest go through setters. userPhone is the only column declared NOT
 * NULL. The Long id is assigned by SQLite on insert and then written back into the object.
 */
package com.galretix.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galretix.business.model.ShopAuth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ShopAuth".
 */
public class ShopAuthDao extends AbstractDao<ShopAuth, Long> {

    public static final String TABLENAME = "ShopAuth";

    /**
     * Properties of entity ShopAuth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, key flag and column name, and
         * QueryBuilder conditions use the column name. Every field except the key is a String,
         * including both license times, which are stored as TEXT and compare as text in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property contactsName = new Property(1, String.class, "contactsName", false, "CONTACTSNAME");
        public final static Property contactsMobile = new Property(2, String.class, "contactsMobile", false, "CONTACTSMOBILE");
        public final static Property licenseNo = new Property(3, String.class, "licenseNo", false, "LICENSENO");
        public final static Property licenseName = new Property(4, String.class, "licenseName", false, "LICENSENAME");
        public final static Property licenseLegalPerson = new Property(5, String.class, "licenseLegalPerson", false, "LICENSELEGALPERSON");
        public final static Property startLicenseTime = new Property(6, String.class, "startLicenseTime", false, "STARTLICENSETIME");
        public final static Property endLicenseTime = new Property(7, String.class, "endLicenseTime", false, "ENDLICENSETIME");
        public final static Property userPhone = new Property(8, String.class, "userPhone", false, "USERPHONE");
        public final static Property isEdit = new Property(9, String.class, "isEdit", false, "ISEDIT");
    }


    public ShopAuthDao(DaoConfig config) {
        super(config);
    }
    
    public ShopAuthDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so creating the table again
        // does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table name is spelled out here and in dropTable rather than taken from TABLENAME, so
        // all three must stay equal. Only USERPHONE carries NOT NULL, so a ShopAuth needs a phone
        // number to be stored.
        db.execSQL("CREATE TABLE " + constraint + "ShopAuth(" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTACTSNAME\" TEXT ," + // 1: contactsName
                "\"CONTACTSMOBILE\" TEXT," + // 2: contactsMobile
                "\"LICENSENO\" TEXT," + // 3: licenseNo
                "\"LICENSENAME\" TEXT," + // 4: licenseName
                "\"LICENSELEGALPERSON\" TEXT," + // 5: licenseLegalPerson
                "\"STARTLICENSETIME\" TEXT," + // 6: startLicenseTime
                "\"ENDLICENSETIME\" TEXT," + // 7: endLicenseTime
                "\"USERPHONE\" TEXT NOT NULL," + // 8: userPhone
                "\"ISEDIT\" TEXT);"); // 9: isEdit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "ShopAuth";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected ShopAuth readEntity(Cursor cursor, int offset) {
        // id and userPhone are read without NULL checks and rely on _id being the row key and
        // USERPHONE being NOT NULL. The other fields map SQL NULL to null. userPhone is set a
        // second time below with a null check, and that gives the same value.
        ShopAuth entity = new ShopAuth(cursor.getLong(offset + 0), cursor.getString(offset + 8)); // id, userPhone
        entity.setContactsName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactsMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLicenseNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLicenseName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLicenseLegalPerson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartLicenseTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndLicenseTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsEdit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, so the base class can find a cached object before building
        // a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ShopAuth entity, int offset) {
        // Reloads an object already held by the caller. As in the creating variant, id and
        // userPhone are read without NULL checks.
        entity.setId(cursor.getLong(offset + 0));
        entity.setContactsName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactsMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLicenseNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLicenseName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLicenseLegalPerson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartLicenseTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndLicenseTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserPhone(cursor.getString(offset + 8));
        entity.setIsEdit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShopAuth entity) {
        // The statement is reused across entities, so clearing stops a skipped null field from
        // carrying the previous entity's value. Each cleared slot binds NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound slot 1 lets SQLite choose the rowid for a new object; a set id stores the
            // row under that key.
            stmt.bindLong(1, id);
        }
 
        String contactsName = entity.getContactsName();
        if (contactsName != null) {
            stmt.bindString(2, contactsName);
        }
 
        String contactsMobile = entity.getContactsMobile();
        if (contactsMobile != null) {
            stmt.bindString(3, contactsMobile);
        }
 
        String licenseNo = entity.getLicenseNo();
        if (licenseNo != null) {
            stmt.bindString(4, licenseNo);
        }
 
        String licenseName = entity.getLicenseName();
        if (licenseName != null) {
            stmt.bindString(5, licenseName);
        }
 
        String licenseLegalPerson = entity.getLicenseLegalPerson();
        if (licenseLegalPerson != null) {
            stmt.bindString(6, licenseLegalPerson);
        }
 
        String startLicenseTime = entity.getStartLicenseTime();
        if (startLicenseTime != null) {
            stmt.bindString(7, startLicenseTime);
        }
 
        String endLicenseTime = entity.getEndLicenseTime();
        if (endLicenseTime != null) {
            stmt.bindString(8, endLicenseTime);
        }
 
        // A null userPhone leaves slot 9 as NULL, and the NOT NULL column then rejects the row.
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(9, userPhone);
        }
 
        String isEdit = entity.getIsEdit();
        if (isEdit != null) {
            stmt.bindString(10, isEdit);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShopAuth entity, long rowId) {
        // Writes the assigned rowid back into the object. For example, an insert that got rowid 3
        // leaves getId() returning 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(ShopAuth entity) {
        // A null entity yields a null key rather than a NullPointerException.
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
