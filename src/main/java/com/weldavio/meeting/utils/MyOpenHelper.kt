/*
 * Opens the greenDAO database and, on a schema version change, migrates the listed tables with
 * MigrationHelper instead of simply dropping data. MigrationHelper uses the listener to drop and
 * recreate every table through DaoMaster, and carries existing rows over for the four listed DAO
 * tables.
 */
package com.weldavio.meeting.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.github.yuweiguocn.library.greendao.MigrationHelper
import com.weldavio.meeting.greendao.AiAnalysisRecordDao
import com.weldavio.meeting.greendao.AnswerManualRecordDao
import com.weldavio.meeting.greendao.DaoMaster
import com.weldavio.meeting.greendao.MeetDetailsRecordDao
import com.weldavio.meeting.greendao.MeetRecordDao

import org.greenrobot.greendao.database.Database

class MyOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
        DaoMaster.OpenHelper(context, name, factory) {

    /**
     * The same migration runs for any pair of old and new versions; the version numbers are not
     * inspected.
     */
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        MigrationHelper.migrate(
                db,
                object : MigrationHelper.ReCreateAllTableListener {
                    override fun onCreateAllTables(db: Database, ifNotExists: Boolean) {
                        DaoMaster.createAllTables(db, ifNotExists)
                    }

                    override fun onDropAllTables(db: Database, ifExists: Boolean) {
                        DaoMaster.dropAllTables(db, ifExists)
                    }
                },

                // 需要升级的表：
                AiAnalysisRecordDao::class.java,
                MeetRecordDao::class.java,
                MeetDetailsRecordDao::class.java,
                AnswerManualRecordDao::class.java,

                )
    }
}
