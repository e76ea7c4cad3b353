/*
 * Maps IndustryParam objects to rows of the industry table for greenDAO. Properties gives each
 * field an ordinal and column name, and createTable lays the columns out in that order. Both
 * readEntity methods read a field at cursor offset plus its ordinal, and bindValues writes it to
 * statement slot ordinal plus one. Moving a column in one of these without the others would read
 * or write the wrong field. The key is the Long id, which is filled in from SQLite's rowid after
 * each insert.
 */
package com.galretix.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galretix.business.model.IndustryParam;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 数据操作部分
 */
public class IndustryModelDao extends AbstractDao<IndustryParam, Long> {

    public static final String TABLENAME = "industry";

    /**
     * Properties of entity IndustryParam. Can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name.
         * QueryBuilder conditions such as catId.eq(...) use the column name, here the underscored
         * _catId.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property catId = new Property(1, Long.class, "catId", false, "_catId");
        public final static Property catName = new Property(2, String.class, "catName", false, "CATNAME");
        public final static Property fatherId = new Property(3, Long.class, "fatherId", false, "_fatherId");
        public final static Property storeId = new Property(4, Long.class, "storeId", false, "_storeId");
        public final static Property secondId = new Property(5, Long.class, "secondId", false, "_secondId");
        public final static Property secondName = new Property(6, String.class, "secondName", false, "SECONDNAME");
        public final static Property fatherName = new Property(7, String.class, "fatherName", false, "FATHERNAME");
    }

    public IndustryModelDao(DaoConfig config) {
        super(config);
    }

    public IndustryModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS industry(, so it
        // does not fail on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and gets a value when
        // inserted as NULL. _catId, _fatherId, _storeId and _secondId are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"_catId\" INTEGER NOT NULL ," + // 1: catId
                "\"CATNAME\" TEXT ," + // 2: catName
                "\"_fatherId\" INTEGER NOT NULL," + // 3: fatherId
                "\"_storeId\" INTEGER NOT NULL," + //4：storeid
                "\"_secondId\" INTEGER NOT NULL," +//5：secondId
                "\"SECONDNAME\" TEXT ," + // 6: secondName
                "\"FATHERNAME\" TEXT);"); // 7: fatherName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected IndustryParam readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k, so the mapping also works when the entity's columns
        // start later in the cursor row. SQL NULL becomes a Java null.
        IndustryParam entity = new IndustryParam();
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0); // Id
        entity.catId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1); // catId
        entity.catName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2); // catName
        entity.fatherId = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3); // fatherId
        entity.storeId = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);//storeid
        entity.secondId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5); // secondId
        entity.secondName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6); // secondName
        entity.fatherName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);// fatherName
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can check its identity cache before
        // building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, IndustryParam entity, int offset) {
        // Fills an object the caller already holds instead of creating one, so references to it
        // elsewhere see the reloaded values.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.catId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.catName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.fatherId = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.storeId = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.secondId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.secondName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.fatherName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IndustryParam entity) {
        // The compiled statement is reused across entities, so a null field that skips its bind
        // would otherwise keep the previous entity's value in that slot. A cleared slot binds
        // NULL, so catId, fatherId, storeId and secondId must be non-null or the NOT NULL
        // constraints reject the row.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Leaving slot 1 unbound for a new entity lets SQLite pick the rowid.
            stmt.bindLong(1, id);
        }

        Long catId = entity.catId;
        if (catId != null) {
            stmt.bindLong(2, catId);
        }

        String catName = entity.catName;
        if (catName != null) {
            stmt.bindString(3, catName);
        }

        Long fatherId = entity.fatherId;
        if (fatherId != null) {
            stmt.bindLong(4, fatherId);
        }

        Long storeId = entity.storeId;
        if (storeId != null) {
            stmt.bindLong(5, storeId);
        }

        Long secondId = entity.secondId;
        if (secondId != null) {
            stmt.bindLong(6, secondId);
        }

        String secondname = entity.secondName;
        if (secondname != null) {
            stmt.bindString(7, secondname);
        }

        String fatherName = entity.fatherName;
        if (fatherName != null) {
            stmt.bindString(8, fatherName);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IndustryParam entity, long rowId) {
        // Copies the rowid SQLite assigned into entity.id. For example, after an insert that got
        // rowid 5, the caller's object carries key 5.
        entity.id = rowId;
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(IndustryParam entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class these objects may be changed in place, as updateKeyAfterInsert and
        // the in-place readEntity both do.
        return true;
    }
}
