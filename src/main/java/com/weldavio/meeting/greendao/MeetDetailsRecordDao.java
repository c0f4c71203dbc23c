/*
 * Maps MeetDetailsRecord entities to the MEET_DETAILS_RECORD SQLite table for greenDAO, using five
 * columns: the nowTime key in _id, the integer RECORD_ID and three text columns for recognition,
 * translation and answer text. createTable and dropTable manage the schema. The AbstractDao base
 * calls bindValues to write an entity into a prepared statement, readKey and readEntity to read
 * rows back, and updateKeyAfterInsert to copy the new row id onto the entity. Each method relies
 * on the column order set by the Property ordinals 0 to 4, so a schema change has to touch all of
 * them in step.
 */
package com.weldavio.meeting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldavio.meeting.greendaoModel.MeetDetailsRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MeetDetailsRecordDao extends AbstractDao<MeetDetailsRecord, Long> {

    /**
     * greenDAO builds its SQL from this constant, so it has to equal the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "MEET_DETAILS_RECORD";

    /**
     * Properties of entity MeetDetailsRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * nowTime is the primary key, kept in _id as the first column (ordinal 0) of every read
         * and write.
         */
        public final static Property NowTime = new Property(0, Long.class, "nowTime", true, "_id");
        /**
         * recordId is stored as INTEGER and handled as a Long, so a missing value is null rather
         * than 0.
         */
        public final static Property RecordId = new Property(1, Long.class, "recordId", false, "RECORD_ID");
        public final static Property RecognitionText = new Property(2, String.class, "recognitionText", false, "RECOGNITION_TEXT");
        public final static Property TranslateText = new Property(3, String.class, "translateText", false, "TRANSLATE_TEXT");
        public final static Property AiAnswerText = new Property(4, String.class, "aiAnswerText", false, "AI_ANSWER_TEXT");
    }


    public MeetDetailsRecordDao(DaoConfig config) {
        super(config);
    }
    
    public MeetDetailsRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only on request; without it, creating a table that already exists
        // raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEET_DETAILS_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: nowTime
                "\"RECORD_ID\" INTEGER," + // 1: recordId
                "\"RECOGNITION_TEXT\" TEXT," + // 2: recognitionText
                "\"TRANSLATE_TEXT\" TEXT," + // 3: translateText
                "\"AI_ANSWER_TEXT\" TEXT);"); // 4: aiAnswerText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only IF EXISTS keeps this from failing when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEET_DETAILS_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetDetailsRecord entity) {
        // Clears bindings from the previous use of this statement, so any field skipped below as
        // null is written as NULL instead of an earlier value.
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        if (nowTime != null) {
            // Parameters count from 1, one above the Property ordinals: nowTime is 1,
            // translateText 4 and aiAnswerText 5.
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
 
        String translateText = entity.getTranslateText();
        if (translateText != null) {
            stmt.bindString(4, translateText);
        }
 
        String aiAnswerText = entity.getAiAnswerText();
        if (aiAnswerText != null) {
            stmt.bindString(5, aiAnswerText);
        }
    }

    /**
     * Identical binding for the platform SQLiteStatement; keep it in step with the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetDetailsRecord entity) {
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
 
        String translateText = entity.getTranslateText();
        if (translateText != null) {
            stmt.bindString(4, translateText);
        }
 
        String aiAnswerText = entity.getAiAnswerText();
        if (aiAnswerText != null) {
            stmt.bindString(5, aiAnswerText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first column, offset; NULL there returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeetDetailsRecord readEntity(Cursor cursor, int offset) {
        // Reads five columns from offset onward. With offset 5, nowTime is column 5, translateText
        // column 8 and aiAnswerText column 9. NULL columns become null fields.
        MeetDetailsRecord entity = new MeetDetailsRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // nowTime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recognitionText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // translateText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // aiAnswerText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeetDetailsRecord entity, int offset) {
        // Updates the given instance in place from the same five columns, so fields whose column
        // is NULL are reset to null.
        entity.setNowTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecognitionText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslateText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAiAnswerText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MeetDetailsRecord entity, long rowId) {
        // _id, as INTEGER PRIMARY KEY, is the rowid, so the id the insert returns is stored back
        // as nowTime. This includes the case where nowTime was null and SQLite assigned the value.
        entity.setNowTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MeetDetailsRecord entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getNowTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MeetDetailsRecord entity) {
        // Tells greenDAO whether the entity already has a key; passing a null entity throws
        // NullPointerException.
        return entity.getNowTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update statements for MeetDetailsRecord.
        return true;
    }
    
}
