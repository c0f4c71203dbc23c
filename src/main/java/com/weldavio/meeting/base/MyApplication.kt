/*
 * Application entry point that publishes itself, a GreenDao session and the WeChat API object
 * through companion properties. In onCreate it then sets up toasts, MMKV storage, crash reporting
 * and WeChat. Crash reporting and WeChat start only when the stored IS_AGREE flag is true;
 * otherwise wxApi stays uninitialised and reading it throws.
 */
package com.weldavio.meeting.base

import android.app.Application

import com.hjq.toast.ToastUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.weldavio.meeting.greendao.DaoMaster
import com.weldavio.meeting.greendao.DaoSession
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.MyOpenHelper

class MyApplication : Application() {

    companion object {
        lateinit var instance: MyApplication
            private set

        lateinit var daoSession: DaoSession
            private set

        lateinit var wxApi: IWXAPI
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        //GreenDao初始化
        initGreenDao()
        //Toast初始化
        ToastUtils.init(instance)
        //MK初始化
        MMKV.initialize(instance)
        initBugLy()
        initWechat()
        initAf()
    }

    private fun initBugLy() {
        // Runs after MMKV.initialize in onCreate, and the agreement flag is read with false as its
        // default.
        if (MkManager.getValue("IS_AGREE", false)){
            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        }
    }

    private fun initGreenDao() {
        // Opens the database named MEET_SQL through MyOpenHelper and keeps one writable session
        // for the whole process.
        val helper = MyOpenHelper(applicationContext, "MEET_SQL", null)
        val db = helper.writableDb
        daoSession = DaoMaster(db).newSession()
    }

    fun initWechat(){
        if (MkManager.getValue("IS_AGREE", false)){
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            // 将应用的appId注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    fun initAf(){
    }

}
