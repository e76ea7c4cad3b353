/*
 * Serves as the greenDAO entry point for the local database. It registers the four DAO classes,
 * creates or drops all their tables together, and opens sessions on the database it wraps.
 * OpenHelper creates every table when a database is first made at SCHEMA_VERSION. DevOpenHelper
 * answers a version change by dropping every table and creating it again, so stored rows are lost
 * on upgrade. Sessions share the DAO configuration registered in the constructor.
 */
package com.galretix.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the local shop-auth database: knows the four DAOs, creates and drops their
 * tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given both to the helper and to the master. Raising it makes an existing database run
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all four DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ShopAuthDao.createTable(db, ifNotExists);
        InformationDao.createTable(db, ifNotExists);
        StoreDao.createTable(db, ifNotExists);
        IndustryModelDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all four DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ShopAuthDao.dropTable(db, ifExists);
        InformationDao.dropTable(db, ifExists);
        StoreDao.dropTable(db, ifExists);
        IndustryModelDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new database has no tables, so CREATE TABLE is issued without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** Drops all tables and creates them again on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on a table that is not there.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Every DAO a session hands out must be registered here, because sessions are built from
        // daoConfigMap.
        registerDaoClass(ShopAuthDao.class);
        registerDaoClass(InformationDao.class);
        registerDaoClass(StoreDao.class);
        registerDaoClass(IndustryModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // In the Session identity scope, one session returns the same object when the same key is
        // loaded twice.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
