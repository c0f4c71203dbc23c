/*
 * Runs a live meeting screen that streams microphone audio into a cloud speech recognizer, shows
 * the recognized text (translated too, outside meet type 1) as growing rows, and asks an AI
 * service for answers about it. Startup is a chain: a charging record must be created first, and
 * only a non-empty consume id leads to recognizer setup, recording, the billing timer and
 * recognition start, in that order. Recognizer events pass through a single-thread executor that
 * maps each utterance to a row under a lock, and the UI thread then edits dataList and the
 * adapter. A coroutine renews the recognizer token every eight minutes. Billing errors, token
 * errors, setup errors and the back key all go through showEndTips, which decides whether to stop
 * the meeting, close the charge and which dialog to show.
 */
package com.weldavio.meeting.activity

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.microsoft.cognitiveservices.speech.Recognizer
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.AutoAnswerAdapter
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityMeetBinding
import com.weldavio.meeting.databinding.ItemTextRecordBinding
import com.weldavio.meeting.dialog.AiAnswerDialog
import com.weldavio.meeting.dialog.EndTipsDialog
import com.weldavio.meeting.dialog.ReportDialog
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.interface_.EndSuccess
import com.weldavio.meeting.interface_.MicrosoftTokenCallback
import com.weldavio.meeting.model.LanBean
import com.weldavio.meeting.model.MicrosoftToken
import com.weldavio.meeting.model.ShowAiAnswerBean
import com.weldavio.meeting.model.TextRecordBean
import com.weldavio.meeting.utils.AiAnswerUtils
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.EndChargingHelper
import com.weldavio.meeting.utils.FileUtils
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MicrosoftTokenHelper
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import com.weldavio.meeting.utils.TcRecordManager
import com.weldavio.meeting.utils.TimeBillingManager
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigInteger
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * State is split between the UI thread (dataList, adapters, scroll flags) and the executor thread
 * (idIndexMap, dataPos); recognizer callbacks reach dataList only through addTextData.
 */
class TestMeetActivity : VbActivity<ActivityMeetBinding>() {

    private var adapter: CommonAdapter<TextRecordBean>? = null

    private var aiAnswerDialog: AiAnswerDialog? = null

    /**
     * When true, each final utterance starts an AI answer stream shown in the answer list; when
     * false, final text goes into the question box and the manual ask controls are shown. Read
     * once in setView.
     */
    private var auto: Boolean = false

    private var autoAnswerAdapter: AutoAnswerAdapter? = null

    private var endTipsDialog: EndTipsDialog? = null

    /**
     * True while the answer list is dragged or flinging, meaning its scroll state is not idle;
     * recomputed on each scroll state change.
     */
    private var isUserScrollingAi: Boolean = false

    /**
     * Same as the answer-list flag, for the recognized-text list.
     */
    private var isUserScrollingSi: Boolean = false

    /**
     * Audio sink shared by the recorder and the recognizer. It is created in initMicrosoft, so
     * recording started before that would write nothing because of the null-safe call.
     */
    private var pushAudioInputStream: PushAudioInputStream? = null

    private var reportDialog: ReportDialog? = null

    /**
     * Only one of the two recognizers is built, chosen by meet type: type 1 uses this one, which
     * yields no translation.
     */
    var speechRecognizer: SpeechRecognizer? = null

    private var taskJob: Job? = null

    private var timeBillingManager: TimeBillingManager? = null

    /**
     * Used for every meet type other than 1; it recognizes and translates to one target language.
     */
    var translationRecognizer: TranslationRecognizer? = null

    /**
     * Defaults hold until setView replaces them with stored settings; the key configures the
     * recognizer and the name is sent as plain text in AI requests.
     */
    private var recognitionKey: String = "en-US"

    private var recognitionName: String = "英语（美国）"

    /**
     * Target key goes to the translation recognizer, and the name goes to AI requests as
     * trans_language.
     */
    private var translationKey: String = "zh-Hans"

    private var translationName: String = "中文（普通话，简体）"

    /**
     * Sent as "type" in every AI request; loaded from ANSWER_TYPE with default 1.
     */
    private var answer: Int = 1

    /**
     * Text size used for both item texts and handed once to AutoAnswerAdapter; setView loads it
     * before initAdapter reads it.
     */
    private var font: Int = 14

    /**
     * Charging record id from createCharging. It stays empty until then and is sent with every
     * refresh and end call.
     */
    var consumeId: String = ""

    /**
     * Rows shown by recycleText; changed only inside addTextData's UI-thread block.
     */
    private var dataList: MutableList<TextRecordBean> = mutableListOf()

    /**
     * 1-based number of the utterance being recognized. It advances after each final result, so
     * partial results of the next utterance open a new row.
     */
    private var dataPos: Int = 1

    /**
     * Maps utterance number to its row index. Rows open in utterance order, so after utterances 1
     * and 2 the map is {1=0, 2=1} and its size is the next free row.
     */
    private val idIndexMap = mutableMapOf<Int, Int>()

    /**
     * A single thread keeps row updates in the order recognizer events arrive, and later runs
     * recognizer closing after stop.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    private val translateLock = Any()

    /**
     * One entry per automatic answer session; streamed chunks are appended to the entry with the
     * matching sessionId.
     */
    private var autoAnswerDataList: MutableList<ShowAiAnswerBean> = mutableListOf()

    /**
     * Set false when the user leaves the bottom, so new rows stop pulling the list down until it
     * rests at the bottom again.
     */
    private var shouldAutoScrollSi = true

    /**
     * Same follow-the-bottom rule for the answer list.
     */
    private var shouldAutoScrollAi = true

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityMeetBinding {
        return ActivityMeetBinding.inflate(layoutInflater)
    }

    /**
     * Order matters: setView loads auto, font and languages that initAdapter and the recognizers
     * read later, and createCharging starts the network chain that starts the meeting.
     */
    override fun initView() {
        fullScreen()
        //设置软键盘跟随键盘而动
        SoftHideKeyBoardUtil.assistActivity(this)
        vb.tvTime.text = DateUtils.formatTime(0)
        setView()
        initAdapter()
        initClick()
        createCharging()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run more than once; cancelling first leaves a single token loop, and each
        // restart waits a full eight minutes again.
        taskJob?.cancel()
        taskJob = startRepeatingTask(lifecycleScope)
    }

    private fun initClick() {
        vb.back.setOnClickListener {
            // The back button only opens the leave prompt (type 1); nothing stops until it is
            // confirmed.
            showEndTips(1, getString(R.string.end_meet))
        }
        vb.igbRedo.setOnClickListener {
            vb.edQuestion.setText("")
        }
        vb.tvAiAnswer.setOnClickListener {
            // Text is read before the box is cleared; empty input only clears it and sends
            // nothing.
            val text = vb.edQuestion.text.toString()
            vb.edQuestion.setText("")
            if (text.isNotEmpty()) {
                startAiAnswer(text)
            }
        }
        vb.igbSiBottom.setOnClickListener {
            // The button hides itself here, and the scroll listener shows it again when the list
            // leaves the bottom.
            vb.igbSiBottom.visibility = View.GONE
            scroll(vb.recycleText, dataList.size - 1)
        }
        vb.igbAiBottom.setOnClickListener {
            vb.igbAiBottom.visibility = View.GONE
            scroll(vb.recycleAnswer, autoAnswerDataList.size - 1)
        }
    }

    /**
     * Manual question flow: a loading overlay shows until the stream opens, then a new
     * AiAnswerDialog receives each chunk and is marked finished on completion. All manual requests
     * share one fixed session id, unlike automatic answers.
     */
    private fun startAiAnswer(content: String) {
        showLoading(getString(R.string.ai_answer_ing))
        val paramObject = JSONObject()
        paramObject.put("txt", content)
        paramObject.put("original_language", recognitionName)
        paramObject.put("prompt", MkManager.getValue("POST_ROLE", ""))
        paramObject.put("type", answer)
        // trans_language is sent only for translation meetings, meaning any meet type other than
        // 1.
        if (UserUtils.getMeetType() != 1) {
            paramObject.put("trans_language", translationName)
        }
        AiAnswerUtils.startStreaming(
            sessionId = "AiAnswer_001",
            contentJson = BaseRequest.toJson(paramObject.toString()),
            onOpen = {
                runOnUiThread {
                    hideLoading()
                    // A new dialog is made per request, and the field keeps only the latest one
                    // for chunk delivery and for onDestroy.
                    aiAnswerDialog = AiAnswerDialog(mContext)
                    aiAnswerDialog?.show()
                }
            },
            onMessage = { showAiAnswer ->
                runOnUiThread {
                    aiAnswerDialog?.addText(showAiAnswer.aiText)
                }
            },
            onComplete = {
                runOnUiThread {
                    aiAnswerDialog?.endState()
                }
            },
            onError = { throwable ->
                runOnUiThread {
                    // On error only the overlay is removed; a dialog already opened stays as it
                    // is.
                    hideLoading()
                }
            }
        )
    }

    private fun setView() {
        // Stored languages are JSON objects with name and key. With nothing stored, recognition
        // defaults to zh-CN for meet type 1 and en-US otherwise, and translation defaults to
        // zh-Hans.
        val defaultRecognition = if (UserUtils.getMeetType() == 1) {
            "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-CN\"}"
        } else {
            "{\"name\": \"英语（美国）\",\"key\": \"en-US\"}"
        }

        val recognitionBean: LanBean = JsonUtils.gson.fromJson(
            MkManager.getValue("RECOGNITION_LAN", defaultRecognition),
            object : TypeToken<LanBean>() {}.type
        )
        recognitionKey = recognitionBean.key
        recognitionName = recognitionBean.name
        val translationBean: LanBean = JsonUtils.gson.fromJson(
            MkManager.getValue(
                "TRANSLATION_LAN",
                "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-Hans\"}"
            ),
            object : TypeToken<LanBean>() {}.type
        )
        translationKey = translationBean.key
        translationName = translationBean.name
        answer = MkManager.getValue("ANSWER_TYPE", 1)
        auto = MkManager.getValue("AI_AUTO", false)
        // Auto mode shows the automatic answer panel and hides the question box and ask button;
        // manual mode does the reverse.
        if (auto) {
            vb.mcAuto.visibility = View.VISIBLE
            vb.mcQuestion.visibility = View.GONE
            vb.linAiAnswer.visibility = View.GONE
        } else {
            vb.mcAuto.visibility = View.GONE
            vb.mcQuestion.visibility = View.VISIBLE
            vb.linAiAnswer.visibility = View.VISIBLE
        }
        font = MkManager.getValue("FONT_SIZE", 14)
    }

    private fun initAdapter() {
        adapter =
            object : CommonAdapter<TextRecordBean>(mContext, dataList) {
                // The list has one item layout, so viewType is not used.
                override fun setComViewHolder(
                    view: View?,
                    viewType: Int,
                    parent: ViewGroup
                ): SingleViewHolder {
                    return SingleViewHolder(
                        ItemTextRecordBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                override fun onBindViewHolder(
                    holder: SingleViewHolder,
                    position: Int,
                    payloads: MutableList<Any>
                ) {
                    val binding = holder.binding as ItemTextRecordBinding
                    val bean = dataList[position]
                    // Set before the payload check so partial binds also refresh the per-row ask
                    // icon, which is hidden in auto mode.
                    binding.itemIg.visibility = if (auto) View.GONE else View.VISIBLE
                    // Partial binds carrying other payloads stop here; full binds and updateText
                    // binds redraw both texts.
                    if (payloads.isNotEmpty() && !payloads.contains("updateText")) return

                    binding.itemRecognition.apply {
                        if (auto) {
                            // Auto mode prefixes a 1-based row number: position 2 with text Hello
                            // renders "3:Hello", with "3:" in the theme color and the rest in
                            // color_35.
                            val numberText = "${position + 1}:"
                            val fullText = SpannableStringBuilder().apply {
                                append(numberText)
                                append(bean.recognitionText)
                            }
                            val colorPrimary = mContext.getColor(R.color.color_theme)
                            val colorDefault = mContext.getColor(R.color.color_35)
                            fullText.setSpan(
                                ForegroundColorSpan(colorPrimary),
                                0,
                                numberText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            fullText.setSpan(
                                ForegroundColorSpan(colorDefault),
                                numberText.length,
                                fullText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            text = fullText
                        } else {
                            text = bean.recognitionText
                            setTextColor(mContext.getColor(R.color.color_35))
                        }
                        setTextSize(font.toFloat())
                    }
                    binding.itemTranslation.apply {
                        // A blank translation hides the second line; in meet type 1 addTextData
                        // always passes an empty translation.
                        if (bean.translationText.isBlank()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            text = bean.translationText
                            setTextSize(font.toFloat())
                        }
                    }
                }
            }

        // stackFromEnd anchors short lists to the bottom where new rows appear; the item animator
        // is removed so the frequent in-place text updates redraw without change animations.
        vb.recycleText.layoutManager = LinearLayoutManager(mContext).apply { stackFromEnd = true }
        vb.recycleText.adapter = adapter
        vb.recycleText.itemAnimator = null
        vb.recycleText.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = vb.recycleText.layoutManager as LinearLayoutManager
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Bottom means the last visible row is the final one: with 10 rows, last visible 9
                // gives 1 (bottom) and 8 gives 2 (not bottom, button shown).
                val isBottom: Boolean = (adapter!!.itemCount - lastVisible) <= 1
                isUserScrollingSi = newState != RecyclerView.SCROLL_STATE_IDLE
                // Auto-follow turns on again only when the list rests idle at the bottom; while
                // dragging or flinging it stays off even at the bottom.
                shouldAutoScrollSi = isBottom && !isUserScrollingSi
                vb.igbSiBottom.visibility = if (isBottom) View.GONE else View.VISIBLE
            }

        })
        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View) {
                // Tapping a row asks the AI about that row's recognized text through the same
                // manual flow.
                val text = dataList[pos].recognitionText
                if (text.isNotEmpty()) {
                    startAiAnswer(text)
                }
            }
        })
        // The adapter gets the same list instance that postAiAnswer edits, plus the font loaded in
        // setView.
        autoAnswerAdapter = AutoAnswerAdapter(autoAnswerDataList, font)
        vb.recycleAnswer.layoutManager = LinearLayoutManager(mContext).apply { stackFromEnd = true }
        vb.recycleAnswer.adapter = autoAnswerAdapter
        vb.recycleAnswer.itemAnimator = null
        // Long-pressing an answer opens a report dialog holding that answer's text.
        autoAnswerAdapter?.onItemLongClick = { bean, pos ->
            reportDialog = ReportDialog(mContext, bean.aiText)
            reportDialog?.show()
        }
        vb.recycleAnswer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = vb.recycleAnswer.layoutManager as LinearLayoutManager
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Same bottom test as the text list, using the answer adapter's count.
                val isBottom: Boolean = (autoAnswerAdapter!!.itemCount - lastVisible) <= 1
                isUserScrollingAi = newState != RecyclerView.SCROLL_STATE_IDLE
                shouldAutoScrollAi = isBottom && !isUserScrollingAi
                vb.igbAiBottom.visibility = if (isBottom) View.GONE else View.VISIBLE
            }

        })
    }

    private fun createCharging() {
        // The overlay stays until startMeet or the error branch removes it.
        showLoading(getString(R.string.loading))
        val paramObject = JSONObject()
        paramObject.put("function_type", 1)
        BaseRequest.getInstance().getApiService().createCharging(BaseRequest.toJson(paramObject.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(baseResponse: BaseResponse<String>) {
                    consumeId = baseResponse.data
                    // Init order: push stream and recognizer first, then recording that writes
                    // into the stream, then the billing timer that startMeet starts.
                    if (consumeId.isNotEmpty()) {
                        initMicrosoft()
                        initWavRecord()
                        initTime()
                        startMeet()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    hideLoading()
                    // Code 1005 leads to type 3 with a recharge button, any other code to type 4;
                    // neither stops anything, since nothing has started yet.
                    if (code == 1005) {
                        showEndTips(3, getString(R.string.end_meet_insufficient))
                    } else {
                        showEndTips(4, getString(R.string.end_meet_net_fail))
                    }
                }
            })
    }

    fun initMicrosoft() {
        // Region and token come from the launching intent.
        val area = intent.getStringExtra("area")
        val token = intent.getStringExtra("token")
        // The push stream is declared as 16 kHz, 16-bit, mono PCM, so bytes written by the
        // recorder are read in that format.
        val audioStreamFormat =
            AudioStreamFormat.getWaveFormatPCM(16000, 16.toShort(), 1.toShort())
        pushAudioInputStream = AudioInputStream.createPushStream(audioStreamFormat)
        val audioConfig = AudioConfig.fromStreamInput(pushAudioInputStream)
        if (UserUtils.getMeetType() == 1) {
            initSpeechRecognizer(token.toString(), area.toString(), audioConfig)
        } else {
            initTranslationRecognizer(token.toString(), area.toString(), audioConfig)
        }
    }

    /**
     * Partial results (recognizing) and final results (recognized) both go to addTextData with no
     * translation; only isLast differs. Empty texts are dropped.
     */
    private fun initSpeechRecognizer(token: String, area: String, audioConfig: AudioConfig) {
        val speechConfig = SpeechConfig.fromAuthorizationToken(token, area).apply {
            speechRecognitionLanguage = recognitionKey
        }
        speechRecognizer = SpeechRecognizer(speechConfig, audioConfig).apply {
            recognizing.addEventListener { _, args ->
                val text = args.result.text
                if (text.isEmpty()) return@addEventListener
                addTextData(args.result.offset, text, "", false)
            }
            recognized.addEventListener { _, args ->
                val text = args.result.text
                if (text.isEmpty()) return@addEventListener
                addTextData(args.result.offset, text, "", true)
            }
        }
    }

    /**
     * Only one target language is added, so the first translation value is that language's text.
     * Events with an empty text or an empty translation are dropped.
     */
    private fun initTranslationRecognizer(token: String, area: String, audioConfig: AudioConfig) {
        val translationConfig =
            SpeechTranslationConfig.fromAuthorizationToken(token, area).apply {
                speechRecognitionLanguage = recognitionKey
                addTargetLanguage(translationKey)
            }
        translationRecognizer = TranslationRecognizer(translationConfig, audioConfig).apply {
            recognizing.addEventListener { _, args ->
                val text = args.result.text
                val translation = args.result.translations.values.firstOrNull() ?: ""
                if (text.isEmpty()) return@addEventListener
                if (translation.isEmpty()) return@addEventListener
                addTextData(args.result.offset, text, translation, false)
            }
            recognized.addEventListener { _, args ->
                val text = args.result.text
                val translation = args.result.translations.values.firstOrNull() ?: ""
                if (text.isEmpty()) return@addEventListener
                if (translation.isEmpty()) return@addEventListener
                addTextData(args.result.offset, text, translation, true)
            }
        }
    }

    /**
     * Partial and final results of one utterance update one row. id is the result offset and is
     * stored only when the row is created. Trace: the first partial with dataPos 1 and an empty
     * map gets row 0, later partials reuse 0, the final one also uses 0 and moves dataPos to 2, so
     * the next partial opens row 1.
     */
    private fun addTextData(id: BigInteger, recognitionText: String, translationText: String, isLast: Boolean) {
        executorService.submit {
            // One lock covers idIndexMap and dataPos together, so the index handed to the UI is
            // this utterance's row. dataList, which the adapter reads, changes only on the UI
            // thread below.
            val index = synchronized(translateLock) {
                val idx = idIndexMap[dataPos]
                // Without a stored index the text opens a new row. Rows are only appended, so its
                // index is the number of rows opened so far.
                val newIndex = idx ?: idIndexMap.size.also { idIndexMap[dataPos] = it }

                // Final result: in auto mode an AI stream starts under a fresh session id, and the
                // utterance counter advances so later text opens a new row.
                if (isLast) {
                    if (auto) {
                        val sessionId = UUID.randomUUID().toString()
                        postAiAnswer(sessionId, recognitionText)
                    }
                    dataPos++
                }

                newIndex
            }

            runOnUiThread {
                // The executor hands out indexes in order and the UI thread runs the posts in that
                // order, so an index equals dataList.size only for a row not yet added.
                if (index == dataList.size) {
                    // 新增数据
                    dataList.add(TextRecordBean(id, recognitionText, translationText))
                    adapter?.notifyItemInserted(index)
                } else {
                    // 更新已有数据
                    dataList[index].recognitionText = recognitionText
                    dataList[index].translationText = translationText
                    // The updateText payload lets onBindViewHolder redraw the texts through its
                    // partial-bind path.
                    adapter?.notifyItemChanged(index, "updateText")
                }
                if (shouldAutoScrollSi) {
                    scroll(vb.recycleText, dataList.size - 1)
                }
                // In manual mode each final sentence is appended to the question box, and the
                // caret is moved to the end once the edit has been applied.
                if (isLast && !auto) {
                    vb.edQuestion.append(recognitionText)
                    vb.edQuestion.post {
                        vb.edQuestion.setSelection(vb.edQuestion.text.length)
                    }
                }
            }
        }
    }

    /**
     * Builds the same request body as startAiAnswer, but the answer streams into
     * autoAnswerDataList under its own session id, with no dialog or overlay.
     */
    private fun postAiAnswer(sessionId: String, content: String) {
        val paramObject = JSONObject()
        paramObject.put("txt", content)
        paramObject.put("original_language", recognitionName)
        paramObject.put("prompt", MkManager.getValue("POST_ROLE", ""))
        paramObject.put("type", answer)
        if (UserUtils.getMeetType() != 1) {
            paramObject.put("trans_language", translationName)
        }
        AiAnswerUtils.startStreaming(
            sessionId = sessionId,
            contentJson = BaseRequest.toJson(paramObject.toString()),
            onOpen = { },
            onMessage = { showAiAnswer ->
                val index = autoAnswerDataList.indexOfFirst { it.sessionId == showAiAnswer.sessionId }
                if (index != -1) {
                    // A chunk whose session is already listed is appended: "Hel" then "lo" leaves
                    // "Hello", and that row is updated.
                    val newAiText = autoAnswerDataList[index].aiText + showAiAnswer.aiText
                    autoAnswerDataList[index].aiText = newAiText
                    runOnUiThread {
                        autoAnswerAdapter?.updateContent(index, newAiText)
                        if (shouldAutoScrollAi) {
                            scroll(vb.recycleAnswer, autoAnswerDataList.size - 1)
                        }
                    }
                } else {
                    // The first chunk of a session becomes the entry itself, carrying its
                    // sessionId and opening text.
                    autoAnswerDataList.add(showAiAnswer)
                    runOnUiThread {
                        autoAnswerAdapter?.notifyItemInserted(autoAnswerDataList.lastIndex)
                        if (shouldAutoScrollAi) {
                            scroll(vb.recycleAnswer, autoAnswerDataList.size - 1)
                        }
                    }
                }
            },
            onComplete = { },
            onError = { throwable ->
                // 失败
            }
        )
    }

    /**
     * 无弹跳滚动
     */
    private fun scroll(recycle: RecyclerView, lastIndex: Int) {
        // Posting waits for pending layout so a row just inserted can be found. The scroll
        // distance is the row's bottom edge in list coordinates, which brings the row fully into
        // view; with an empty list lastIndex is -1, no holder exists and the fallback path runs.
        recycle.post {
            val holder = recycle.findViewHolderForAdapterPosition(lastIndex)
            if (holder != null) {
                // 当前可见，平滑滚动底部
                recycle.smoothScrollBy(0, holder.itemView.bottom)
            } else {
                // 不可见，先跳转
                recycle.scrollToPosition(lastIndex)

                // 回调中再平滑滚动（延迟 + 再次获取 ViewHolder）
                recycle.postDelayed({
                    // If the row is still not laid out after 50 ms, the jump stands and no smooth
                    // scroll follows.
                    val newHolder = recycle.findViewHolderForAdapterPosition(lastIndex)
                    val newItemView = newHolder?.itemView ?: return@postDelayed
                    recycle.smoothScrollBy(0, newItemView.bottom)
                }, 50)
            }
        }
    }

    fun initWavRecord() {
        // An empty path ends the meeting with type 6, which stops everything and closes the charge
        // before the tip shows.
        val filePath = FileUtils.createWavFile()
        if (filePath.isNotEmpty()) {
            // Each recorded buffer goes on to the recognizer's push stream.
            TcRecordManager.setRecordListener(object : TcRecordManager.RecordListener {
                override fun onData(data: ByteArray, length: Int) {
                    pushAudioInputStream?.write(data)
                }

                override fun onError(type: Int) {}
            })
            TcRecordManager.start(filePath)
        } else {
            showEndTips(6, getString(R.string.end_meet_init))
        }
    }

    /**
     * Starts billing and continuous recognition on the recognizer that matches the meet type, then
     * removes the overlay that createCharging showed; the async start is not awaited.
     */
    fun startMeet() {
        timeBillingManager?.start()
        if (UserUtils.getMeetType() == 1) {
            speechRecognizer?.startContinuousRecognitionAsync()
        } else {
            translationRecognizer?.startContinuousRecognitionAsync()
        }
        hideLoading()
    }

    /**
     * Stopping cancels the token loop, billing and recording, stops recognition, closes and nulls
     * the recognizer. A token fetched later then has no recognizer to update. All AI streams are
     * stopped as well.
     */
    fun stopMeet() {
        taskJob?.cancel()
        timeBillingManager?.stop()
        TcRecordManager.stop()
        if (UserUtils.getMeetType() == 1) {
            speechRecognizer?.let { closeAfter(it.stopContinuousRecognitionAsync(), it) }
            speechRecognizer = null
        } else {
            translationRecognizer?.let { closeAfter(it.stopContinuousRecognitionAsync(), it) }
            translationRecognizer = null
        }
        AiAnswerUtils.stopAll()
    }

    /**
     * A recognizer is closed once its stop has finished, on the row update thread, which onDestroy
     * shuts down after its queued work.
     */
    private fun closeAfter(stop: Future<Void>, recognizer: Recognizer) {
        // stop.get() blocks the executor thread, so row updates queued behind it wait until the
        // stop has finished.
        executorService.submit {
            stop.get()
            recognizer.close()
        }
    }

    fun initTime() {
        // Timer ticks update the clock label on the UI thread, and each charge tick calls
        // refreshCharging.
        timeBillingManager = TimeBillingManager(
            scope = lifecycleScope,
            onTimeUpdate = { formattedTime ->
                runOnUiThread {
                    vb.tvTime.text = formattedTime
                }
            },
            onCharge = {
                refreshCharging()
            }
        )
    }

    //刷新计费
    private fun refreshCharging() {
        // Success needs no action. Code 1005 ends with type 2 (stop, close the charge, offer
        // recharge) and any other error with type 5.
        val jsonObject = JSONObject()
        jsonObject.put("consume_id", consumeId)
        jsonObject.put("status", 1)
        BaseRequest.getInstance().getApiService().refreshCharging(BaseRequest.toJson(jsonObject.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(baseResponse: BaseResponse<String>) {
                }

                override fun onError(code: Int, msg: String) {
                    if (code == 1005) {
                        showEndTips(2, getString(R.string.end_meet_insufficient))
                    } else {
                        showEndTips(5, getString(R.string.end_meet_net_fail))
                    }
                }
            })
    }

    //结束提示
    fun showEndTips(endType: Int, tips: String) {
        // Type 1 asks to leave and stops nothing until confirmed; 3 and 4 come from a failed
        // charging start and only show a tip; 2, 5, 6 and 7 stop the meeting and close the charge
        // first, then show the tip. Types 2 and 3 label the button with recharge.
        when (endType) {
            1 -> {
                showTips(tips, getString(R.string.sure), endType)
            }

            2 -> {
                val rightText = getString(R.string.go_recharge)
                showLoading(getString(R.string.finish_ing))
                stopMeet()
                // fetchEnd closes the charge for consumeId; the tip appears only in its success
                // callback, so the overlay stays until then.
                EndChargingHelper.fetchEnd(consumeId, object : EndSuccess {
                    override fun onSuccess() {
                        hideLoading()
                        showTips(tips, rightText, endType)
                    }
                })
            }

            3 -> {
                showTips(tips, getString(R.string.go_recharge), endType)
            }

            4 -> {
                showTips(tips, getString(R.string.sure), endType)
            }

            5, 6, 7 -> {
                val rightText = getString(R.string.sure)
                showLoading(getString(R.string.finish_ing))
                stopMeet()
                EndChargingHelper.fetchEnd(consumeId, object : EndSuccess {
                    override fun onSuccess() {
                        hideLoading()
                        showTips(tips, rightText, endType)
                    }
                })
            }
        }
    }

    /**
     * Confirm action by type: 1 stops, closes the charge and then finishes; 2 opens GoodsActivity
     * and finishes; 3 to 7 just finish.
     */
    private fun showTips(tips: String, rightText: String, endType: Int) {
        endTipsDialog = EndTipsDialog(mContext, tips, rightText)
        endTipsDialog?.setDialogListener(object : EndTipsDialog.OnDialogListener {
            override fun onSure() {
                when (endType) {
                    1 -> {
                        showLoading(getString(R.string.finish_ing))
                        stopMeet()
                        EndChargingHelper.fetchEnd(consumeId, object : EndSuccess {
                            override fun onSuccess() {
                                hideLoading()
                                finishThis()
                            }
                        })
                    }

                    2 -> {
                        goToActivity(GoodsActivity::class.java)
                        finishThis()
                    }

                    3, 4, 5, 6, 7 -> {
                        finishThis()
                    }
                }
            }
        })
        endTipsDialog?.show()
    }

    private fun startRepeatingTask(scope: CoroutineScope): Job {
        // Each pass waits eight minutes (480000 ms) before fetching, so the first renewal comes
        // eight minutes after start and the loop ends when the job is cancelled.
        return scope.launch {
            while (isActive) {
                delay(8 * 60 * 1000)
                MicrosoftTokenHelper.fetchToken(object : MicrosoftTokenCallback {
                    override fun onSuccess(microsoftToken: MicrosoftToken) {
                        val token = microsoftToken.token
                        // A non-empty token is set on the recognizer for the current meet type;
                        // after stopMeet that field is null and the token is dropped.
                        if (token.isNotEmpty()) {
                            if (UserUtils.getMeetType() == 1) {
                                speechRecognizer?.authorizationToken = token
                            } else {
                                translationRecognizer?.authorizationToken = token
                            }
                        } else {
                            // An empty token ends the meeting the same way as a failed fetch, with
                            // type 7.
                            showEndTips(7, getString(R.string.end_meet_token))
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        showEndTips(7, getString(R.string.end_meet_token))
                    }
                })
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key opens the leave prompt instead; super is not called for it, so the activity
        // does not close from this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEndTips(1, getString(R.string.end_meet))
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Open dialogs are dismissed here so none outlive the activity window. The push stream is
     * closed, and the update thread ends once its queued work is done.
     */
    override fun onDestroy() {
        super.onDestroy()
        // onDestroy does not call stopMeet; it closes the stream, shuts down the executor and
        // dismisses the dialogs.
        pushAudioInputStream?.close()
        executorService.shutdown()
        endTipsDialog?.dismiss()
        endTipsDialog?.cancel()
        aiAnswerDialog?.dismiss()
        aiAnswerDialog?.cancel()
        reportDialog?.dismiss()
        reportDialog?.cancel()
    }
}
