/*
 * Streams pushed PCM audio to Azure Speech for either plain recognition or recognition plus
 * translation, chosen by the stored IS_TRANSLATE flag. startTokenRefresh fetches a token from the
 * app's API at once. The first successful reply builds the recognizer and its push stream, and
 * each later reply only swaps the token onto that recognizer; every reply schedules the next fetch
 * after the duration it returns. Callers then feed audio through sendByteData and call
 * startRecognizer, and results and errors come back through one OnMicrosoftListener.
 * stopRecognizer tears everything down and drops the listener, so the listener must be set again
 * before the next session.
 */
package com.weldavio.meeting.utils

import com.google.gson.reflect.TypeToken
import com.microsoft.cognitiveservices.speech.CancellationErrorCode
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.model.LanBean
import com.weldavio.meeting.model.MicrosoftToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigInteger
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object TcMicrosoftManager {
    /**
     * Holds the executor for the next token fetch; its identity also marks the current session,
     * since every reschedule replaces it and stopRecognizer nulls it.
     */
    private var tokenScheduler: ScheduledExecutorService? = null


    private var onMicrosoftListener: OnMicrosoftListener? = null
    /**
     * Created by initAudioConfig on the first token reply; until then, and after stopRecognizer,
     * it is null and sendByteData discards audio.
     */
    private var dataPushStream: PushAudioInputStream? = null
    /**
     * Read once per session in startTokenRefresh; it decides which of the two recognizers is built
     * and which one receives refreshed tokens, so only one of them is non-null in a session.
     */
    private var isTranslate = false
    private var speechRecognizer: SpeechRecognizer? = null
    private var translationRecognizer: TranslationRecognizer? = null

    /**
     * 缓存token申请地域
     */
    private var currentArea: String = ""

    fun setOnMicrosoftListener(onMicrosoftListener: OnMicrosoftListener?) {
        this.onMicrosoftListener = onMicrosoftListener
    }

    fun sendByteData(dataBuffer: ByteArray) {
        // Writes straight into the recognizer's input stream; the bytes must be 16 kHz, 16-bit,
        // mono PCM as declared in initAudioConfig.
        dataPushStream?.write(dataBuffer)
    }

    /**
     * token初始化，根据服务返回的剩余有效期定时刷新
     */
    fun startTokenRefresh() {
        // With nothing stored, the default true selects translation mode.
        isTranslate = MkManager.getValue("IS_TRANSLATE", true)
        // A delay of 0 is what makes scheduleTokenRefresh treat the request as the initial one.
        scheduleTokenRefresh(0)
    }

    /**
     * 销毁Token调度线程
     */
    private fun destroyTokenScheduler() {
        tokenScheduler?.let { scheduler ->
            if (!scheduler.isShutdown) {
                // shutdownNow cancels a pending refresh task but cannot recall a request already
                // sent, which is why refreshToken compares schedulers.
                scheduler.shutdownNow()
            }
        }
        tokenScheduler = null
    }

    /**
     * 调度token刷新任务
     *
     * @param delay 延迟时间
     */
    private fun scheduleTokenRefresh(delay: Int) {
        // Dropping the old executor first keeps at most one pending refresh alive at a time.
        destroyTokenScheduler()
        tokenScheduler = Executors.newSingleThreadScheduledExecutor()
        // The initial flag is derived from the delay alone, so only a zero delay builds
        // recognizers; refreshToken never passes 0 for a refresh.
        tokenScheduler?.schedule(
            { refreshToken(delay == 0) },
            delay.toLong(), TimeUnit.SECONDS
        )
    }

    /**
     * 刷新token，根据是否为初始化请求决定创建识别以及翻译或更换token
     *
     * @param isInit 是否为初始化请求
     */
    private fun refreshToken(isInit: Boolean) {
        // A reply is dropped once its scheduler is gone: stopRecognizer ran while it was in flight.
        val scheduler = tokenScheduler
        // The request runs on the io scheduler and its callbacks on the main thread, so recognizer
        // creation and token swaps happen on the main thread.
        BaseRequest.getInstance()
            .getApiService()
            .getMicrosoftToken(currentArea)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MicrosoftToken>() {
                override fun onSuccess(entity: BaseResponse<MicrosoftToken>) {
                    if (scheduler !== tokenScheduler) return
                    val data = entity.data
                    val token = data.token
                    val area = data.area
                    // Kept so later refreshes ask for the same area the recognizer was built for.
                    currentArea = area
                    if (isInit) {
                        if (!isTranslate) {
                            initSpeech(token, area)
                        } else {
                            initTranslate(token, area)
                        }
                        // Sent only after the recognizer exists, so the listener can call
                        // startRecognizer from here.
                        onMicrosoftListener?.onTokenSuccess()
                    } else {
                        if (!isTranslate) {
                            // A refresh only replaces the token; the running recognizer keeps its
                            // session and audio stream.
                            speechRecognizer?.authorizationToken = token
                        } else {
                            translationRecognizer?.authorizationToken = token
                        }
                    }
                    // Duration is in seconds; a 0 from the server falls back to 8 * 60 = 480 s,
                    // which also keeps the next run from being taken as an initial request.
                    val duration = data.duration.let {
                        if (it == 0) 8 * 60 else it
                    }
                    // The refresh chain continues only through successful replies; a failed one
                    // ends it via notifyError.
                    scheduleTokenRefresh(duration)
                }

                override fun onError(code: Int, msg: String) {
                    if (scheduler !== tokenScheduler) return
                    if (isInit) {
                        // A failed initial fetch reports 1 and a failed refresh reports 2; either
                        // way no further fetch is scheduled.
                        notifyError(true)
                    } else {
                        notifyError(false)
                    }
                }
            })
    }

    /**
     * 通知服务返回错误
     *
     * @param isInit 是否为初始化请求
     */
    private fun notifyError(isInit: Boolean) {
        destroyTokenScheduler()
        onMicrosoftListener?.onError(if (isInit) 1 else 2)
    }

    /**
     * 初始化音频配置
     *
     * @return 音频配置
     */
    private fun initAudioConfig(): AudioConfig {
        val nAudioBits = 16
        val nAudioChannels = 1
        // These values match the 16 kHz mono 16-bit capture done by TcRecordManager.
        val nAudioSamplerate = 16000
        val waveFormat = AudioStreamFormat.getWaveFormatPCM(
            nAudioSamplerate.toLong(),
            nAudioBits.toShort(), nAudioChannels.toShort()
        )
        // Replaced each time a recognizer is built, so sendByteData always feeds the current
        // recognizer.
        dataPushStream = AudioInputStream.createPushStream(waveFormat)
        return AudioConfig.fromStreamInput(dataPushStream)
    }

    /**
     * 获取语音识别语言key
     *
     * @return 语言key
     */
    private fun getRecognitionKey(): String {
        //默认中文（普通话，简体）
        //默认英语（美国）
        val defaultBean: String = if (!isTranslate) {
            "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-CN\"}"
        } else {
            "{\"name\": \"英语（美国）\",\"key\": \"en-US\"}"
        }
        // Stored as LanBean JSON; the default differs by mode, zh-CN for plain recognition and
        // en-US when translating.
        val recognitionStr =
            MkManager.getValue("RECOGNITION_LAN", defaultBean)
        val lanBean = JsonUtils.gson
            .fromJson<LanBean>(recognitionStr, object : TypeToken<LanBean>() {}.type)
        return lanBean.key
    }

    private fun getTranslateKey(): String {
        // Target language for translation, stored the same way and defaulting to zh-Hans.
        val translateStr = MkManager.getValue(
            "TRANSLATION_LAN",
            "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-Hans\"}"
        )
        val lanBean = JsonUtils.gson
            .fromJson<LanBean>(translateStr, object : TypeToken<LanBean>() {}.type)
        return lanBean.key
    }

    /**
     * 初始化微软语音识别
     *
     * @param token
     * @param area
     */
    private fun initSpeech(token: String, area: String) {
        // Authenticates with the fetched token; the area from the reply is used as the service
        // region.
        val config = SpeechConfig.fromAuthorizationToken(token, area)
        config.speechRecognitionLanguage = getRecognitionKey()
        val audioConfig = initAudioConfig()
        val recognizer = SpeechRecognizer(config, audioConfig)
        // 中间识别结果
        recognizer.recognizing.addEventListener { _: Any?, speechRecognitionResultEventArgs: SpeechRecognitionEventArgs ->
            val id = speechRecognitionResultEventArgs.result.offset
            val text = speechRecognitionResultEventArgs.result.text
            // Results with no text are skipped, so the listener never sees empty phrases.
            if (text.isEmpty()) return@addEventListener
            handleResult(id, text, "", false)
        }
        // 最终识别结果
        recognizer.recognized.addEventListener { _: Any?, speechRecognitionResultEventArgs: SpeechRecognitionEventArgs ->
            val text = speechRecognitionResultEventArgs.result.text
            val id = speechRecognitionResultEventArgs.result.offset
            if (text.isEmpty()) return@addEventListener
            handleResult(id, text, "", true)
        }
        // 取消时处理
        recognizer.canceled.addEventListener { _: Any?, cancellationEventArgs: SpeechRecognitionCanceledEventArgs ->
            handleError(cancellationEventArgs.errorCode)
        }
        speechRecognizer = recognizer
    }


    /**
     * 翻译语言设置，识别语言和目标翻译语言
     */
    private fun initTranslate(token: String, area: String) {
        val config = SpeechTranslationConfig.fromAuthorizationToken(token, area)
        config.speechRecognitionLanguage = getRecognitionKey()
        // Only one target language is added, so the first entry of translations further down is
        // that language.
        config.addTargetLanguage(getTranslateKey())
        val audioConfig = initAudioConfig()
        val recognizer = TranslationRecognizer(config, audioConfig)
        recognizer.recognizing.addEventListener { _: Any?, translationRecognitionEventArgs: TranslationRecognitionEventArgs ->
            val id = translationRecognitionEventArgs.result.offset
            val text = translationRecognitionEventArgs.result.text
            val translation =
                translationRecognitionEventArgs.result.translations.values.firstOrNull() ?: ""
            if (text.isEmpty()) return@addEventListener
            // Interim results whose translation has not arrived yet are dropped, so the listener
            // only receives text with its translation.
            if (translation.isEmpty()) return@addEventListener
            handleResult(id, text, translation, false)
        }
        recognizer.recognized.addEventListener { _: Any?, translationRecognitionEventArgs: TranslationRecognitionEventArgs ->
            val id = translationRecognitionEventArgs.result.offset
            val text = translationRecognitionEventArgs.result.text
            val translation =
                translationRecognitionEventArgs.result.translations.values.firstOrNull() ?: ""
            if (text.isEmpty()) return@addEventListener
            if (translation.isEmpty()) return@addEventListener
            handleResult(id, text, translation, true)
        }
        recognizer.canceled.addEventListener { _: Any?, cancellationEventArgs: TranslationRecognitionCanceledEventArgs ->
            handleError(cancellationEventArgs.errorCode)
        }
        translationRecognizer = recognizer
    }

    private fun handleResult(
        id: BigInteger,
        recognitionText: String,
        translateText: String,
        isLast: Boolean
    ) {
        // Runs on whatever thread the SDK raises the event on; nothing here switches to the main
        // thread.
        onMicrosoftListener?.onRecognizer(id, recognitionText, translateText, isLast)

    }

    private fun handleError(error: CancellationErrorCode) {
        // Authentication failures map to 3 and connection, timeout and service failures to 4; any
        // other cancellation code notifies nothing.
        if (error === CancellationErrorCode.AuthenticationFailure) {
            onMicrosoftListener?.onError(3)
        } else if (error === CancellationErrorCode.ConnectionFailure
            || error === CancellationErrorCode.ServiceTimeout
            || error === CancellationErrorCode.ServiceError
            || error === CancellationErrorCode.ServiceUnavailable
        )
            onMicrosoftListener?.onError(4)

    }

    fun startRecognizer() {
        // Only the recognizer built for the current mode is non-null, so one of these starts;
        // before onTokenSuccess both calls do nothing.
        speechRecognizer?.startContinuousRecognitionAsync()
        translationRecognizer?.startContinuousRecognitionAsync()
    }

    fun stopRecognizer() {
        // Stopping is asynchronous; close runs on singleThreadExecutor after the stop future
        // completes. The fields are reset at once, so a session started meanwhile keeps its own.
        speechRecognizer?.apply {
            val future = stopContinuousRecognitionAsync()
            setOnTaskCompletedListener(future, object : OnTaskCompletedListener<Void?> {
                override fun onCompleted(taskResult: Void?) {
                    // Native resources are released only once stopping has finished.
                    close()
                }
            })
        }
        speechRecognizer = null
        translationRecognizer?.apply {
            val future = stopContinuousRecognitionAsync()
            setOnTaskCompletedListener(future, object : OnTaskCompletedListener<Void?> {
                override fun onCompleted(taskResult: Void?) {
                    close()
                }
            })
        }
        translationRecognizer = null
        // Cancels any pending refresh and, by clearing the field, makes an in-flight reply be
        // ignored.
        destroyTokenScheduler()
        // Closing the push stream ends the recognizer's audio input.
        dataPushStream?.close()
        dataPushStream = null
        onMicrosoftListener = null
        // Resetting the area makes the next session's first request carry an empty area again.
        currentArea = ""
    }

    /**
     * One executor shared by all stop completions; stops therefore close one after another, and it
     * is never shut down.
     */
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()
    private fun <T> setOnTaskCompletedListener(
        task: Future<T>,
        listener: OnTaskCompletedListener<T>
    ) {
        // task.get() blocks this executor's thread, not the caller, until stopping completes.
        singleThreadExecutor?.submit { listener.onCompleted(task.get()) }
    }

    private interface OnTaskCompletedListener<T> {
        fun onCompleted(taskResult: T)
    }

    interface OnMicrosoftListener {
        fun onTokenSuccess()
        /**
         * translateText is empty in plain recognition mode; isLast is true for a final result and
         * false for an interim one.
         */
        fun onRecognizer(id: BigInteger, originalText: String, translateText: String, isLast: Boolean)
        fun onError(type: Int) //1,初始化异常;2,token刷新异常;3,语音识别鉴权失败;4,语音识别连接或服务异常
    }
}
