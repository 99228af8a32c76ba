/*
 * A greenDAO data access object that maps SearchHistoryEntity to a one-column
 * SEARCH_HISTORY_ENTITY table holding SEARCH_CONTENT text. The table has no primary key: the key
 * type is Void, and the key methods return null or false, so the DAO has no key to find rows by.
 * bindValues writes an entity into an insert statement, and readEntity builds or refills an entity
 * from a cursor row starting at a given offset. createTable has to run before any insert or query
 * on the table.
 */
package com.vallator.chibrain.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallator.chibrain.base.entity.SearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_HISTORY_ENTITY".
*/
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, Void> {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with bind index 1 and cursor column offset + 0. The false flag marks
         * it as not the primary key.
         */
        public final static Property SearchContent = new Property(0, String.class, "searchContent", false, "SEARCH_CONTENT");
    }


    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" +
                "\"SEARCH_CONTENT\" TEXT);"); // 0: searchContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // The statement is reused, so it is cleared first. With a null searchContent nothing is
        // bound, and parameter 1 stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(1, searchContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Same binding for the platform SQLiteStatement variant.
        stmt.clearBindings();
 
        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(1, searchContent);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a wider cursor row; a NULL column
        // gives a null searchContent.
        SearchHistoryEntity entity = new SearchHistoryEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // searchContent
        );
        return entity;
    }
         

    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        // Refills an existing entity in place from the same single column.
        entity.setSearchContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    

    @Override
    protected final Void updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // The SQLite rowid is discarded because the entity has no key field to hold it.
        return null;
    }
    

    @Override
    public Void getKey(SearchHistoryEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // Returns false for every entity, matching getKey's null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
