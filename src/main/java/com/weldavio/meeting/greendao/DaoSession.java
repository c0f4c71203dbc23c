/*
 * Holds one greenDAO session over a database, with one DAO for each of the four record entities.
 * The constructor copies each DAO's config from the shared map, gives the copy an identity scope
 * of the requested type, builds the DAO on it and registers it under its entity class. clear
 * empties those four identity scopes. The getters return the same DAO instances for the whole life
 * of the session.
 */
package com.weldavio.meeting.greendao;

import com.weldavio.meeting.greendaoModel.AiAnalysisRecord;
import com.weldavio.meeting.greendaoModel.AnswerManualRecord;
import com.weldavio.meeting.greendaoModel.MeetDetailsRecord;
import com.weldavio.meeting.greendaoModel.MeetRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig aiAnalysisRecordDaoConfig;
    private final DaoConfig answerManualRecordDaoConfig;
    private final DaoConfig meetDetailsRecordDaoConfig;
    private final DaoConfig meetRecordDaoConfig;

    private final AiAnalysisRecordDao aiAnalysisRecordDao;
    private final AnswerManualRecordDao answerManualRecordDao;
    private final MeetDetailsRecordDao meetDetailsRecordDao;
    private final MeetRecordDao meetRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope belongs to it alone and is
        // not shared with other sessions built from the same map. The map needs an entry for each
        // of the four DAO classes; otherwise get returns null and clone throws
        // NullPointerException.
        aiAnalysisRecordDaoConfig = daoConfigMap.get(AiAnalysisRecordDao.class).clone();
        aiAnalysisRecordDaoConfig.initIdentityScope(type);

        answerManualRecordDaoConfig = daoConfigMap.get(AnswerManualRecordDao.class).clone();
        answerManualRecordDaoConfig.initIdentityScope(type);

        meetDetailsRecordDaoConfig = daoConfigMap.get(MeetDetailsRecordDao.class).clone();
        meetDetailsRecordDaoConfig.initIdentityScope(type);

        meetRecordDaoConfig = daoConfigMap.get(MeetRecordDao.class).clone();
        meetRecordDaoConfig.initIdentityScope(type);

        // The configs are set up first, because each DAO takes its identity scope from the config
        // passed here.
        aiAnalysisRecordDao = new AiAnalysisRecordDao(aiAnalysisRecordDaoConfig, this);
        answerManualRecordDao = new AnswerManualRecordDao(answerManualRecordDaoConfig, this);
        meetDetailsRecordDao = new MeetDetailsRecordDao(meetDetailsRecordDaoConfig, this);
        meetRecordDao = new MeetRecordDao(meetRecordDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic insert, update,
        // delete and load methods can route an entity to the right DAO.
        registerDao(AiAnalysisRecord.class, aiAnalysisRecordDao);
        registerDao(AnswerManualRecord.class, answerManualRecordDao);
        registerDao(MeetDetailsRecord.class, meetDetailsRecordDao);
        registerDao(MeetRecord.class, meetRecordDao);
    }
    
    /**
     * Drops cached entities from all four identity scopes, so later loads read rows from the
     * database again instead of returning previously cached objects.
     */
    public void clear() {
        aiAnalysisRecordDaoConfig.clearIdentityScope();
        answerManualRecordDaoConfig.clearIdentityScope();
        meetDetailsRecordDaoConfig.clearIdentityScope();
        meetRecordDaoConfig.clearIdentityScope();
    }

    public AiAnalysisRecordDao getAiAnalysisRecordDao() {
        return aiAnalysisRecordDao;
    }

    public AnswerManualRecordDao getAnswerManualRecordDao() {
        return answerManualRecordDao;
    }

    public MeetDetailsRecordDao getMeetDetailsRecordDao() {
        return meetDetailsRecordDao;
    }

    public MeetRecordDao getMeetRecordDao() {
        return meetRecordDao;
    }

}
