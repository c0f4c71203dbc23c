/*
 * Maps AnswerManualRecord entities to the ANSWER_MANUAL_RECORD SQLite table for greenDAO, using
 * four columns: the nowTime key in _id, the integer RECORD_ID and two text columns. createTable
 * and dropTable manage the schema. The AbstractDao base calls bindValues to fill insert and update
 * statements, readKey and readEntity to turn cursor rows into keys and entities, and
 * updateKeyAfterInsert to store the generated row id on the entity. Every method depends on the
 * column order fixed by the Property ordinals 0 to 3.
 */
package com.weldavio.meeting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldavio.meeting.greendaoModel.AnswerManualRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AnswerManualRecordDao extends AbstractDao<AnswerManualRecord, Long> {

    /**
     * Must match the table name used in createTable and dropTable, since greenDAO builds its
     * queries from this constant.
     */
    public static final String TABLENAME = "ANSWER_MANUAL_RECORD";

    /**
     * Properties of entity AnswerManualRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * nowTime is the primary key, stored in _id, and is always column 0 of this entity's
         * block.
         */
        public final static Property NowTime = new Property(0, Long.class, "nowTime", true, "_id");
        /**
         * recordId is an integer column, so it is bound with bindLong and read with getLong rather
         * than as text.
         */
        public final static Property RecordId = new Property(1, Long.class, "recordId", false, "RECORD_ID");
        public final static Property RecognitionText = new Property(2, String.class, "recognitionText", false, "RECOGNITION_TEXT");
        public final static Property AiAnswerText = new Property(3, String.class, "aiAnswerText", false, "AI_ANSWER_TEXT");
    }


    public AnswerManualRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerManualRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a plain call fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_MANUAL_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: nowTime
                "\"RECORD_ID\" INTEGER," + // 1: recordId
                "\"RECOGNITION_TEXT\" TEXT," + // 2: recognitionText
                "\"AI_ANSWER_TEXT\" TEXT);"); // 3: aiAnswerText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_MANUAL_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerManualRecord entity) {
        // Clears bindings left by the previous entity so that null fields below end up as NULL in
        // the row.
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        if (nowTime != null) {
            // Parameter indexes are 1-based, one above each Property ordinal: nowTime binds at 1
            // and aiAnswerText at 4.
            stmt.bindLong(1, nowTime);
        }
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(2, recordId);
        }
 
        String recognitionText = entity.getRecognitionText();
        if (recognitionText != null) {
            stmt.bindString(3, recognitionText);
        }
 
        String aiAnswerText = entity.getAiAnswerText();
        if (aiAnswerText != null) {
            stmt.bindString(4, aiAnswerText);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform SQLiteStatement; a change to one
     * needs the same change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerManualRecord entity) {
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        if (nowTime != null) {
            stmt.bindLong(1, nowTime);
        }
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(2, recordId);
        }
 
        String recognitionText = entity.getRecognitionText();
        if (recognitionText != null) {
            stmt.bindString(3, recognitionText);
        }
 
        String aiAnswerText = entity.getAiAnswerText();
        if (aiAnswerText != null) {
            stmt.bindString(4, aiAnswerText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block. A NULL key gives null, which
        // hasKey treats as "no key".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnswerManualRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 3 become nowTime, recordId, recognitionText and
        // aiAnswerText. A NULL in recordId gives a null Long, not 0.
        AnswerManualRecord entity = new AnswerManualRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // nowTime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recognitionText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // aiAnswerText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnswerManualRecord entity, int offset) {
        // Overwrites every field of the given instance from the same four columns, including
        // setting fields to null where the row holds NULL.
        entity.setNowTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecognitionText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAiAnswerText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AnswerManualRecord entity, long rowId) {
        // The rowid returned by the insert equals the INTEGER PRIMARY KEY, so it becomes nowTime
        // even when SQLite chose the value itself.
        entity.setNowTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnswerManualRecord entity) {
        if(entity != null) {
            return entity.getNowTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AnswerManualRecord entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null.
        return entity.getNowTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
