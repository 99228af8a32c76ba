/*
 * Lists the schema's single table, SearchHistoryEntityDao, creates or drops it, and makes
 * DaoSessions that share the registered DAO configs. DevOpenHelper opens the file and rebuilds the
 * table whenever the stored version differs.
 */
package com.vallator.chibrain.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version 1): knows every table and makes sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper drop and recreate the table, so stored search history is
     * lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * When ifNotExists is true, the table is created only if it is not already there.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchHistoryEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO puts its config into daoConfigMap, which DaoSession looks up and
        // clones.
        registerDaoClass(SearchHistoryEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first use; an older schema is dropped and made again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every row is deleted on upgrade, because the table is dropped before it is created
            // again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
