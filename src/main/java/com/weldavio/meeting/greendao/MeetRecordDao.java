/*
 * Translates between MeetRecord objects and rows of a four-column SQLite table for greenDAO.
 * createTable and dropTable are static and called by DaoMaster when the schema is built or torn
 * down; the instance methods are the callbacks the AbstractDao base uses on insert, update and
 * load. bindValues and readEntity must keep the same column order as Properties and the CREATE
 * TABLE statement: key, name, file path, translate type.
 */
package com.weldavio.meeting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldavio.meeting.greendaoModel.MeetRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MeetRecord to the MEET_RECORD table, keyed by the Long nowTime stored in _id.
 */
public class MeetRecordDao extends AbstractDao<MeetRecord, Long> {

    public static final String TABLENAME = "MEET_RECORD";

    /**
     * Properties of entity MeetRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: nowTime lives in the _id column, which SQLite
         * treats as the rowid.
         */
        public final static Property NowTime = new Property(0, Long.class, "nowTime", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        /**
         * Declared as int, so the column is NOT NULL and reads need no null check.
         */
        public final static Property TranslateType = new Property(3, int.class, "translateType", false, "TRANSLATE_TYPE");
    }


    public MeetRecordDao(DaoConfig config) {
        super(config);
    }
    
    public MeetRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MEET_RECORD",
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEET_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: nowTime
                "\"NAME\" TEXT," + // 1: name
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"TRANSLATE_TYPE\" INTEGER NOT NULL );"); // 3: translateType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEET_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetRecord entity) {
        // The statement is reused across entities; without clearing, a null field would keep the
        // previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        // A null key is left unbound, so SQLite assigns the next rowid and updateKeyAfterInsert
        // copies it back into the entity.
        if (nowTime != null) {
            stmt.bindLong(1, nowTime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        // translateType is a primitive, so it is always bound.
        stmt.bindLong(4, entity.getTranslateType());
    }

    /**
     * Same binding for the plain SQLiteStatement path; its column order and null handling must
     * match the method above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetRecord entity) {
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        if (nowTime != null) {
            stmt.bindLong(1, nowTime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getTranslateType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeetRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 3; offset lets the row start further
        // along in a joined cursor.
        MeetRecord entity = new MeetRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // nowTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.getInt(offset + 3) // translateType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeetRecord entity, int offset) {
        entity.setNowTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslateType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MeetRecord entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, rowId equals the key: the caller's nowTime when one
        // was set, otherwise the value SQLite picked.
        entity.setNowTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MeetRecord entity) {
        if(entity != null) {
            return entity.getNowTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MeetRecord entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getNowTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on loaded records, as renameMeetRecord does.
        return true;
    }
    
}
