/*
 * Runs as a microphone foreground service that records audio, streams it to a speech recognizer
 * and bills usage through a charging record on the server. A bound client calls start(), which
 * refreshes the recognizer token. Token success creates the charging record, and only success
 * there starts recording and recognition. Each audio chunk advances a shared millisecond counter
 * that drives the time display and a charging refresh every 9000 ms. stop(type) closes the
 * charging record and then stops recording whatever the server answers, and results and failures
 * reach the client through TcListener.
 */
package com.weldavio.meeting.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.weldavio.meeting.R
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.FileUtils
import com.weldavio.meeting.utils.TcMicrosoftManager
import com.weldavio.meeting.utils.TcRecordManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigInteger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONObject

//实时翻译Service
class TcService : Service() {

    private val tcRecordManager = TcRecordManager //录音管理
    private val tcMicrosoftManager = TcMicrosoftManager //语音识别
    private var tcListener: TcListener? = null //监听
    /**
     * Written from the record callback and read when recognition results arrive, so it is atomic;
     * reset to 0 by startRecord and onDestroy.
     */
    private val timeCount = AtomicLong(0L) //录音时长（毫秒）
    /**
     * Recorded milliseconds already covered by a refresh; it only moves in steps of 9000 ms.
     */
    private val lastDeductionTime = AtomicLong(0L) //上次扣费时间
    private var isCanCycle = false //是否可以循环扣费
    /**
     * Server id of the charging record, set from createCharging's response and sent by every
     * refresh and by stop; it is null until creation succeeds.
     */
    private var consumeId: String? = null //订单ID
    /**
     * One thread runs refresh calls one at a time, in the order they were submitted; it is shut
     * down in onDestroy.
     */
    private val deductionExecutor: ExecutorService = Executors.newSingleThreadExecutor() //扣费执行器

    /**
     * Must be set before start() for the client to see onStart, results and errors; every callback
     * uses a null-safe call, so with no listener they are dropped.
     */
    fun setTcListener(listener: TcListener?) {
        tcListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        // Goes to the foreground before anything else, since the service records from the
        // microphone.
        startNotification()
        initListener()
    }

    //初始化监听
    private fun initListener() {
        tcRecordManager.setRecordListener(object : TcRecordManager.RecordListener {
            override fun onData(buffer: ByteArray, size: Int) {
                // Converts the chunk's byte size to milliseconds at 32000 bytes per second, e.g.
                // 3200 bytes give 100 ms; integer division drops any remainder.
                val time = (size * 1000L) / 32000
                val currentTime = timeCount.addAndGet(time)
                tcMicrosoftManager.sendByteData(buffer) //翻译
                // Fires only when the running total lands exactly on a whole second, e.g. with 100
                // ms chunks at 1000, 2000 and so on.
                if (currentTime >= 1000 && currentTime % 1000 == 0L) {
                    tcListener?.onTime(DateUtils.formatTimeShow(currentTime)) //时间显示
                }
                // Catches up one 9000 ms step per pass, so a jump over several steps submits one
                // refresh for each; e.g. lastDeductionTime 0 and currentTime 9100 move it to 9000,
                // submit once, then stop because 100 < 9000.
                while (true) {
                    if (currentTime - lastDeductionTime.get() >= 9000) {
                        lastDeductionTime.addAndGet(9000)
                        deductionExecutor.submit { refreshCharging() } //9秒滚动扣费
                    } else {
                        break
                    }
                }
            }

            override fun onError(type: Int) {}
        })
        tcMicrosoftManager.setOnMicrosoftListener(object : TcMicrosoftManager.OnMicrosoftListener {
            //Token获取成功
            override fun onTokenSuccess() {
                // The charging record is created only once the token is ready, so recording never
                // starts without both.
                createCharging() //创建扣费流水
            }

            //识别结果
            override fun onRecognizer(
                id: BigInteger,
                originalText: String,
                translateText: String,
                isLast: Boolean
            ) {
                // Passes the recorded time at the moment the result arrives, not the time its
                // audio was sent.
                tcListener?.onRecognizer(id, originalText, translateText, timeCount.get(), isLast)
            }

            //识别失败
            override fun onError(type: Int) {
                tcListener?.onError(type)
            }
        })
    }

    //创建扣费流水
    private fun createCharging() {
        var param = JSONObject()
        param.put("function_type", 1)
        BaseRequest.getInstance().getApiService().createCharging(BaseRequest.toJson(param.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<String>() {
                override fun onError(code: Int, msg: String) {
                    // Server code 1005 is reported as error 5 and any other failure as 6;
                    // recording does not start in either case.
                    if (code == 1005) {
                        tcListener?.onError(5)
                    } else {
                        tcListener?.onError(6)
                    }
                }

                override fun onSuccess(baseResponse: BaseResponse<String>) {
                    isCanCycle = true //开始循环扣费
                    consumeId = baseResponse.data
                    // Recording starts only here, after consumeId is set, so every refresh carries
                    // this record's id.
                    startRecord()
                }
            })//创建扣费流水
    }

    //刷新扣费流水
    private fun refreshCharging() {
        var param = JSONObject()
        param.put("consume_id", consumeId)
        param.put("status", 1) //确定本次操作状态（1进行，2结束）
        BaseRequest.getInstance().getApiService().refreshCharging(BaseRequest.toJson(param.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<String>() {
                override fun onError(code: Int, msg: String) {
                    // 1005 maps to error 7 and others to 8; recording keeps going, so the client
                    // decides whether to stop.
                    if (code == 1005) {
                        tcListener?.onError(7)
                    } else {
                        tcListener?.onError(8)
                    }
                }

                override fun onSuccess(baseResponse: BaseResponse<String>) {}
            })//刷新流水
    }

    //调取同声传译接口
    fun start() {
        tcMicrosoftManager.startTokenRefresh()
    }

    //结束扣费流水
    fun stop(type: Int) {
        isCanCycle = false
        var param = JSONObject()
        param.put("consume_id", consumeId)
        param.put("status", 2) //确定本次操作状态（1进行，2结束）
        BaseRequest.getInstance().getApiService().refreshCharging(BaseRequest.toJson(param.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<String>() {
                override fun onError(code: Int, msg: String) {
                    // Recording stops on failure as well as success, so a failed close never
                    // leaves the microphone running.
                    stopRecorder(type)
                }

                override fun onSuccess(baseResponse: BaseResponse<String>) {
                    stopRecorder(type)
                }
            })
    }

    //开始录音
    private fun startRecord() {
        // Counters restart at 0 so billing steps and the time display count from the start of this
        // recording.
        timeCount.set(0L)
        lastDeductionTime.set(0L)
        val fileName = FileUtils.createWavFile()
        tcRecordManager.start(fileName) //开始录音
        tcMicrosoftManager.startRecognizer() //实时翻译
        tcListener?.onStart(fileName)
    }

    //关闭录音
    private fun stopRecorder(type: Int) {
        tcRecordManager.stop()
        tcMicrosoftManager.stopRecognizer()
        // type is passed through unchanged from stop(), so the client can tell which call ended
        // recording.
        tcListener?.onStop(type)
    }

    override fun onDestroy() {
        // Both shared managers let go of this service's listeners; the recognizer is stopped too.
        tcRecordManager.destroy()
        tcMicrosoftManager.stopRecognizer()
        // Queued refreshes that have not started are discarded, so none is issued after
        // destruction.
        deductionExecutor.shutdownNow()
        timeCount.set(0L)
        lastDeductionTime.set(0L)
        super.onDestroy()
    }


    //Binder
    private val binder = TcBinder()

    /**
     * Bound clients get the service through getService() and then call setTcListener, start and
     * stop directly.
     */
    inner class TcBinder : Binder() {
        fun getService(): TcService = this@TcService
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    //创建前台通知
    private fun startNotification() {
        val channelId = "com.lp.meeting.tc"
        val channelName = "实时翻译服务"
        val NOTIFICATION_ID = 1
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
        val intent = Intent(this, TcService::class.java)
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is given there;
        // older versions use FLAG_UPDATE_CURRENT.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle("实时翻译运行中")
            .setContentText("正在进行实时语音翻译")
            .setSmallIcon(R.mipmap.logo_show)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.logo_show))
            .setContentIntent(pendingIntent)
            .build()
        // From API 34 a foreground service must name its type, here microphone, matching its use
        // of the recorder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            ) // 正确传入 type 属性
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    //监听回调
    interface TcListener {
        fun onStart(filePath: String) //录音开始
        /**
         * Receives the same type that was given to stop().
         */
        fun onStop(type: Int) //录音关闭
        fun onTime(time: String) //录音时间变化
        /**
         * Codes 5 and 6 come from creating the charging record and 7 and 8 from refreshing it;
         * other values are passed on from the recognizer.
         */
        fun onError(type:Int) //异常
        fun onRecognizer(//转换结果
            id: BigInteger,
            originalText: String,
            translateText: String,
            timeCount: Long,
            isLast: Boolean
        )
    }
}
