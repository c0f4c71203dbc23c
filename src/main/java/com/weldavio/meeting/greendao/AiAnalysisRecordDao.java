/*
 * Maps AiAnalysisRecord entities to the AI_ANALYSIS_RECORD SQLite table for greenDAO. The static
 * createTable and dropTable manage the schema. The AbstractDao base calls the overridden methods:
 * bindValues copies entity fields into a prepared insert or update statement, readKey and
 * readEntity turn cursor rows back into keys and entities, and updateKeyAfterInsert writes the
 * generated row id back. All of them rely on one column order, the Property ordinals 0 to 5, so
 * adding or moving a column means changing every method together.
 */
package com.weldavio.meeting.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldavio.meeting.greendaoModel.AiAnalysisRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AiAnalysisRecordDao extends AbstractDao<AiAnalysisRecord, Long> {

    /**
     * Table name greenDAO uses when it builds SQL for this DAO; it has to match the name written
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "AI_ANALYSIS_RECORD";

    /**
     * Properties of entity AiAnalysisRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The nowTime field is the primary key, stored in the _id column. Ordinal 0 makes it the
         * first column in every statement and every cursor read.
         */
        public final static Property NowTime = new Property(0, Long.class, "nowTime", true, "_id");
        public final static Property QuestionsId = new Property(1, String.class, "questionsId", false, "QUESTIONS_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Company = new Property(3, String.class, "company", false, "COMPANY");
        public final static Property Post = new Property(4, String.class, "post", false, "POST");
        public final static Property AnswerRecord = new Property(5, String.class, "answerRecord", false, "ANSWER_RECORD");
    }


    public AiAnalysisRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AiAnalysisRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AI_ANALYSIS_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: nowTime
                "\"QUESTIONS_ID\" TEXT," + // 1: questionsId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"COMPANY\" TEXT," + // 3: company
                "\"POST\" TEXT," + // 4: post
                "\"ANSWER_RECORD\" TEXT);"); // 5: answerRecord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AI_ANALYSIS_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AiAnalysisRecord entity) {
        // The statement is reused across entities, so old values are cleared first. A null field
        // below then stays unbound and is stored as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        if (nowTime != null) {
            // Statement parameters are 1-based, so parameter n holds the property with ordinal
            // n-1: nowTime goes to 1 and answerRecord to 6.
            stmt.bindLong(1, nowTime);
        }
 
        String questionsId = entity.getQuestionsId();
        if (questionsId != null) {
            stmt.bindString(2, questionsId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }
 
        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(5, post);
        }
 
        String answerRecord = entity.getAnswerRecord();
        if (answerRecord != null) {
            stmt.bindString(6, answerRecord);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AiAnalysisRecord entity) {
        stmt.clearBindings();
 
        Long nowTime = entity.getNowTime();
        if (nowTime != null) {
            stmt.bindLong(1, nowTime);
        }
 
        String questionsId = entity.getQuestionsId();
        if (questionsId != null) {
            stmt.bindString(2, questionsId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }
 
        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(5, post);
        }
 
        String answerRecord = entity.getAnswerRecord();
        if (answerRecord != null) {
            stmt.bindString(6, answerRecord);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which holds the key. A NULL
        // key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AiAnalysisRecord readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset. With offset 2, nowTime comes from
        // column 2 and answerRecord from column 7. Each NULL column becomes a null field instead
        // of 0 or an empty string.
        AiAnalysisRecord entity = new AiAnalysisRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // nowTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // company
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // post
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // answerRecord
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AiAnalysisRecord entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout, so an object
        // callers already hold picks up the stored values.
        entity.setNowTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompany(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPost(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnswerRecord(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AiAnalysisRecord entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so the row id
        // returned by the insert is the key. For an entity inserted with nowTime null, this fills
        // in the value SQLite assigned.
        entity.setNowTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AiAnalysisRecord entity) {
        // Accepts a null entity and returns null for it, unlike hasKey.
        if(entity != null) {
            return entity.getNowTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AiAnalysisRecord entity) {
        // A null nowTime means the entity has no key yet. A null entity here throws
        // NullPointerException.
        return entity.getNowTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }
    
}
