/*
 * Runs a live meeting screen. It starts and binds the recording service, shows the recognized and
 * translated sentences in one list, and asks for streamed AI answers either on request or
 * automatically for each finished sentence. Service callbacks feed addTextData, which maps each
 * sentence to a row index on a single background thread and stores finished sentences, then
 * updates the list on the UI thread. Finished sentences and AI answers are saved against fileId,
 * which is set only once the service reports that recording started. Ending the meeting passes
 * through processType, showTips and the service's onStop callback before the screen finishes.
 */
package com.weldavio.meeting.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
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
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.model.LanBean
import com.weldavio.meeting.model.ShowAiAnswerBean
import com.weldavio.meeting.model.TextRecordBean
import com.weldavio.meeting.service.TcService
import com.weldavio.meeting.utils.AiAnswerUtils
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.SoftHideKeyBoardUtil
import java.math.BigInteger
import java.util.UUID
import java.util.concurrent.Executors
import org.json.JSONObject

class MeetActivity : VbActivity<ActivityMeetBinding>() {
  private var tcService: TcService? = null
  private var isBoundRecord: Boolean = false
  /**
   * Display names sent with AI requests as original_language and trans_language. setView replaces
   * these defaults with the stored language names.
   */
  private var translationName: String = "中文（普通话，简体）"
  private var recognitionName: String = "英语（美国）"
  private var endTipsDialog: EndTipsDialog? = null
  private var isTranslate = false
  /**
   * Sent as the "type" field of every AI request, and read from ANSWER_TYPE in setView.
   */
  private var answer = 1
  /**
   * Text size applied to the rows of both lists. TextView.textSize takes the value in sp.
   */
  private var font = 14
  private var adapter: CommonAdapter<TextRecordBean>? = null
  private var dataList: MutableList<TextRecordBean> = mutableListOf()
  /**
   * When true, each finished sentence gets its own AI answer in the side list and the manual
   * question panel is hidden. When false, finished sentences are appended to the question field
   * instead.
   */
  private var auto = false
  /**
   * Keyed by the sentence counter dataPos, not by the recognizer id, so every partial result of
   * one sentence lands on the same row.
   */
  private val idIndexMap: MutableMap<Int, Int> = mutableMapOf()//当前流数据所在列表的index
  /**
   * Starts at 1 and moves on by one each time a final result arrives, so the next partial result
   * opens a new row.
   */
  private var dataPos = 1 // 当前流数据的位置

  //单独一个线程处理识别数据
  private val executorService = Executors.newSingleThreadExecutor()
  //同步锁
  private val translateLock = Any()

  /**
   * Auto-mode answers, with one entry per request sessionId. Streamed chunks are appended to the
   * matching entry's aiText.
   */
  private var autoAnswerDataList: MutableList<ShowAiAnswerBean> = mutableListOf()
  private var autoAnswerAdapter: AutoAnswerAdapter? = null

  //用来标记是否在滚动，防止自动滚到底部操作影响流畅度
  private var isUserScrollingSi = false
  private var isUserScrollingAi = false
  /**
   * Set only by the scroll listeners. New content scrolls into view only while the list rests at
   * its bottom and no scroll gesture is in progress.
   */
  private var shouldAutoScrollSi = true
  private var shouldAutoScrollAi = true

  private var aiAnswerDialog: AiAnswerDialog?=null
  private var reportDialog: ReportDialog? = null

  /**
   * Key of the meeting record, set from the current time in onStart. Sentence and answer records
   * refer to it, and it stays 0 until recording has started.
   */
  private var fileId: Long = 0L

  override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityMeetBinding {
    return ActivityMeetBinding.inflate(layoutInflater)
  }

  /**
   * The order matters: setView reads the auto flag and font size that initAdapter passes to the
   * adapters, and the service is bound last, after the lists it feeds exist.
   */
  override fun initView() {
    fullScreen()
    SoftHideKeyBoardUtil.assistActivity(this)
    vb.tvTime.text = DateUtils.formatTime(0)
    isTranslate = MkManager.getValue("IS_TRANSLATE", true)
    setView()
    initAdapter()
    initClick()
    bindService()
  }

  private fun initClick() {
    vb.back.setOnClickListener {
      processType(0)
    }
    vb.igbRedo.setOnClickListener {
      vb.edQuestion.setText("")
    }
    // The question field is cleared before the request is sent, and an empty question sends
    // nothing.
    vb.tvAiAnswer.setOnClickListener {
      val str = vb.edQuestion.text.toString()
      vb.edQuestion.setText("")
      if (str.isNotEmpty()) {
        startAiAnswer(str)
      }
    }
    // The jump buttons hide themselves and scroll to the last row. The scroll listeners show them
    // again once the list leaves the bottom.
    vb.igbSiBottom.setOnClickListener {
      vb.igbSiBottom.visibility= View.GONE
      scroll(vb.recycleText,dataList.size-1)
    }
    vb.igbAiBottom.setOnClickListener {
      vb.igbAiBottom.visibility= View.GONE
      scroll(vb.recycleAnswer,autoAnswerDataList.size-1)
    }
  }

  /**
   * Sends the typed or tapped text for a streamed answer shown in a dialog. The payload carries
   * the recognition language name, stored role prompt, answer type, company and position, plus the
   * translation language only when translation is on. The first callback swaps the loading
   * indicator for a new dialog, and the second appends each chunk's aiText. The third stores the
   * dialog's collected answer under fileId and marks it finished, while the fourth only clears the
   * loading indicator. Each callback moves to the UI thread before touching views.
   */
  private fun startAiAnswer(content: String) {
    showLoading(getString(R.string.ai_answer_ing))
    val obj = JSONObject()
    obj.put("txt", content)
    obj.put("original_language", recognitionName)
    obj.put("prompt", MkManager.getValue("POST_ROLE", ""))
    obj.put("type", answer)
    if (isTranslate) {
      obj.put("trans_language", translationName)
    }
    val company = MkManager.getValue("MEET_COMPANY", "")
    val position = MkManager.getValue("MEET_POST", "")
    obj.put("company", company)
    obj.put("position", position)
    AiAnswerUtils.startStreaming("AiAnswer_001",BaseRequest.toJson(obj.toString()),{
      runOnUiThread{
        hideLoading()
        aiAnswerDialog=AiAnswerDialog(mContext)
        aiAnswerDialog?.show()
      }
    },{
      runOnUiThread{
        aiAnswerDialog?.addText(it.aiText)
      }
    },{
      runOnUiThread{
        aiAnswerDialog?.aiAnswer?.let {
          CommonUtils.addAnswerRecord(fileId,content,it)
        }
        aiAnswerDialog?.endState()
      }
    },{
      runOnUiThread{
        hideLoading()
      }
    })
  }

  /**
   * Without translation the recognition default is the zh-CN entry, and with it the en-US entry.
   * The translation default is always the zh-Hans entry. Only the name of each stored LanBean is
   * kept, because the requests send names rather than keys.
   */
  private fun setView() {
    val defaultRecognition = if (!isTranslate) {
      "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-CN\"}"
    } else {
      "{\"name\": \"英语（美国）\",\"key\": \"en-US\"}"
    }
    val recognitionJson = MkManager.getValue("RECOGNITION_LAN", defaultRecognition)
    recognitionName = JsonUtils.gson.fromJson<LanBean>(
      recognitionJson,
      object : TypeToken<LanBean>() {}.type
    ).name

    val defaultTranslation = "{\"name\": \"中文（普通话，简体）\",\"key\": \"zh-Hans\"}"
    val translationJson = MkManager.getValue("TRANSLATION_LAN", defaultTranslation)
    translationName = JsonUtils.gson.fromJson<LanBean>(
      translationJson,
      object : TypeToken<LanBean>() {}.type
    ).name

    answer = MkManager.getValue("ANSWER_TYPE", 1)
    auto = MkManager.getValue("AI_AUTO", false)
    // Auto mode shows the auto-answer panel and hides the manual question box and its button.
    // Manual mode does the reverse.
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
    adapter=object : CommonAdapter<TextRecordBean>(mContext, dataList) {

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

      // The item icon visibility is set on every bind. A partial rebind whose payloads lack
      // "updateText" stops there, so only full binds and text updates rewrite the texts.
      override fun onBindViewHolder(
        holder: SingleViewHolder,
        position: Int,
        payloads: MutableList<Any>
      ) {
        val binding = holder.binding as ItemTextRecordBinding
        val bean = dataList[position]
        binding.itemIg.visibility = if (auto) View.GONE else View.VISIBLE
        if (payloads.isNotEmpty() && !payloads.contains("updateText")) {
          return
        }
        binding.itemRecognition.apply {
          if (auto) {
            // In auto mode each row is numbered from 1. For example, position 2 gives "3:", whose
            // two characters take the theme colour, while the sentence after them takes the
            // default colour.
            val numberText = "${position + 1}:"
            val spannableString = SpannableStringBuilder().apply {
              append(numberText)
              append(bean.recognitionText)
              val colorPrimary = mContext.getColor(R.color.color_theme)
              val colorDefault = mContext.getColor(R.color.color_35)
              setSpan(
                ForegroundColorSpan(colorPrimary), 0, numberText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
              setSpan(
                ForegroundColorSpan(colorDefault), numberText.length, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
            }
            text = spannableString
          } else {
            text = bean.recognitionText
            setTextColor(mContext.getColor(R.color.color_35))
          }
          textSize = font.toFloat()
        }
        binding.itemTranslation.apply {
          // Rows with a blank translation hide the translation view entirely instead of showing an
          // empty line.
          if (bean.translationText.isBlank()) {
            visibility = View.GONE
          } else {
            visibility = View.VISIBLE
            text = bean.translationText
            textSize = font.toFloat()
          }
        }
      }
    }
    vb.recycleText.layoutManager = LinearLayoutManager(mContext)
    (vb.recycleText.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
    vb.recycleText.adapter = adapter
    // No item animator runs for the frequent inserts and changes that streaming text causes.
    vb.recycleText.itemAnimator = null
    vb.recycleText.addOnScrollListener(object : RecyclerView.OnScrollListener() {

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val lm = vb.recycleText.layoutManager as LinearLayoutManager
        val lastVisibleItem = lm.findLastVisibleItemPosition()
        // The list counts as at the bottom when the last visible row is the last item. With 10
        // items, position 9 gives 10 - 9 = 1 and counts, while position 8 gives 2 and shows the
        // jump button.
        val isAtBottom = (adapter!!.itemCount - lastVisibleItem <= 1)
        isUserScrollingSi = newState != RecyclerView.SCROLL_STATE_IDLE
        shouldAutoScrollSi = isAtBottom && !isUserScrollingSi
        vb.igbSiBottom.visibility= if (isAtBottom) View.GONE else View.VISIBLE
      }
    })
    // Tapping a row asks for an AI answer to its recognized text. Empty rows send nothing.
    adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
      override fun onItemClick(position: Int, view: View) {
        val text = dataList[position].recognitionText
        if (text.isNotEmpty()) {
          startAiAnswer(text)
        }
      }
    })

    // The answer adapter gets the font size once, at creation, after setView has already read it.
    autoAnswerAdapter = AutoAnswerAdapter(autoAnswerDataList, font)
    vb.recycleAnswer.layoutManager = LinearLayoutManager(mContext)
    (vb.recycleAnswer.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
    vb.recycleAnswer.adapter = autoAnswerAdapter
    vb.recycleAnswer.itemAnimator = null
    // A long press opens a report dialog with that answer's text. The reference is kept so
    // onDestroy can close it.
    autoAnswerAdapter?.onItemLongClick = { bean, _ ->
      reportDialog = ReportDialog(mContext, bean.aiText).apply { show() }
    }
    vb.recycleAnswer.addOnScrollListener(object : RecyclerView.OnScrollListener() {

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val lm = vb.recycleAnswer.layoutManager as LinearLayoutManager
        val lastVisibleItem = lm.findLastVisibleItemPosition()
        val isAtBottom = (autoAnswerAdapter!!.itemCount - lastVisibleItem <= 1)
        isUserScrollingAi = newState != RecyclerView.SCROLL_STATE_IDLE
        shouldAutoScrollAi = isAtBottom && !isUserScrollingAi
        vb.igbAiBottom.visibility= if (isAtBottom) View.GONE else View.VISIBLE
      }
    })
  }

  /**
   * 绑定后台录音服务
   */
  private fun bindService() {
    // The loading indicator stays up until the service's onStart callback. The service is started
    // in the foreground first and then bound, so it keeps running because it was started, not only
    // while bound. destroyService undoes both steps.
    showLoading(getString(R.string.loading))
    val intent = Intent(mContext, TcService::class.java)
    startForegroundService(intent)
    // isBoundRecord takes the bind result, so destroyService unbinds only when binding succeeded.
    isBoundRecord = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
  }

  /**
   * 停止服务
   */
  private fun destroyService() {
    // Unbinding alone does not end a started service, so stopService follows.
    if (isBoundRecord) {
      unbindService(serviceConnection)
      isBoundRecord = false
    }
    val intent = Intent(mContext, TcService::class.java)
    stopService(intent)
  }

  private val serviceConnection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      val binder = service as TcService.TcBinder
      tcService = binder.getService()
      isBoundRecord = true
      // The listener is registered before start() is called, so callbacks raised once the service
      // starts have a receiver.
      tcService?.setTcListener(object : TcService.TcListener {

        override fun onTime(time: String) {
          runOnUiThread {
            vb.tvTime.text = time
          }
        }

        override fun onRecognizer(
          id: BigInteger,
          originalText: String,
          translateText: String,
          time: Long,
          isLast: Boolean
        ) {
          // The time argument is not used. addTextData queues the result on the recognition
          // thread.
          addTextData(id, originalText, translateText, isLast)
        }

        // Error types go through processType, which decides whether to show a tip straight away or
        // to stop the service first.
        override fun onError(type: Int) {
          runOnUiThread { processType(type) }
        }

        override fun onStart(filePath: String) {
          // The current time becomes the meeting key, and addMeetRecord stores it with the file
          // path and date.
          fileId=DateUtils.getNowTime()
          CommonUtils.addMeetRecord(fileId,filePath,DateUtils.getDate())
          hideLoading()
        }

        // Reached after tcService.stop(type). Type 0 ends a confirmed close. Types 2, 3, 4 and 8
        // show a tip whose button then finishes the screen, and type 7 offers recharge. Any other
        // type shows nothing.
        override fun onStop(type: Int) {
          runOnUiThread {
            when (type) {
              0 -> {
                hideLoading()
                finishThis()
              }

              2 -> {
                showTips(getString(R.string.end_meet_token), getString(R.string.sure), type)
              }

              3 -> {
                showTips(getString(R.string.end_meet_token_failure), getString(R.string.sure), type)
              }

              4 -> {
                showTips(getString(R.string.end_meet_service), getString(R.string.sure), type)
              }

              7 -> {
                showTips(
                  getString(R.string.end_meet_insufficient),
                  getString(R.string.go_recharge),
                  type
                )
              }

              8 -> {
                showTips(getString(R.string.end_meet_net_fail), getString(R.string.sure), type)
              }

              else -> {}
            }
          }
        }
      })
      tcService?.start()
    }

    // Only clears the references. Nothing is rebound here, so later calls through tcService do
    // nothing.
    override fun onServiceDisconnected(name: ComponentName) {
      isBoundRecord = false
      tcService = null
    }
  }

  /**
   * 添加识别的文字内容
   */
  fun addTextData(
    sessionId: BigInteger,
    recognitionText: String,
    translationText: String,
    isLast: Boolean
  ) {
    executorService.submit {
      // Updates run one at a time on the single executor thread, so rows change in the order the
      // callbacks arrived. The lock guards idIndexMap and dataPos; dataList, which the adapter
      // reads, changes only on the UI thread below.
      val targetIndex = synchronized(translateLock) {
        // Example: the first partial result finds no entry for dataPos 1 and gets index 0, stored
        // as {1: 0}. Later partial results reuse 0. The final one saves the sentence and moves
        // dataPos to 2, so the next partial result gets index 1.
        val index = idIndexMap[dataPos]
        // A sentence without a stored index opens a new row. Rows are only appended, so its index
        // is the number of rows opened so far.
        val targetIndex = index ?: idIndexMap.size.also { idIndexMap[dataPos] = it }
        // Only a final result is stored. Its detailsId comes from the current time and links it to
        // the meeting through fileId, and in auto mode to its AI answer through postAiAnswer.
        if (isLast) {
          val detailsId=DateUtils.getNowTime()
          CommonUtils.addMeetDetailsRecord(detailsId,fileId,recognitionText,translationText)
          if (auto) {
            // Each auto request gets a random session id, so answers to different sentences stay
            // apart in autoAnswerDataList.
            val id=UUID.randomUUID().toString()
            postAiAnswer(id,recognitionText, detailsId)
          }
          dataPos += 1
        }
        targetIndex
      }
      runOnUiThread {
        // A new row is inserted. An open row is rewritten, and the "updateText" payload lets
        // onBindViewHolder rebind the row text without a full rebind.
        if (targetIndex == dataList.size) {
          dataList.add(TextRecordBean(sessionId, recognitionText, translationText))
          adapter?.notifyItemInserted(targetIndex)
        } else {
          dataList[targetIndex].recognitionText = recognitionText
          dataList[targetIndex].translationText = translationText
          adapter?.notifyItemChanged(targetIndex, "updateText")
        }
        if (shouldAutoScrollSi) {
          scroll(vb.recycleText, dataList.size - 1)
        }
        // In manual mode a finished sentence is appended to the question field. The cursor is then
        // moved to the end in a posted message, after the text change has been applied.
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
   * Streams an answer for one finished sentence into the auto-answer list. The chunk callback
   * finds the entry by the chunk's sessionId. A known entry gets the chunk appended, so chunks
   * "Hel" and "lo" end as "Hello", and an unknown one is added as a new row. The completion
   * callback looks up the entry by the request's sessionId and saves its collected text under
   * detailsId. If no chunk arrived, nothing is saved.
   */
  private fun postAiAnswer(sessionId: String,content: String,detailsId: Long) {
    val obj = JSONObject()
    obj.put("txt", content)
    obj.put("original_language", recognitionName)
    obj.put("prompt", MkManager.getValue("POST_ROLE", ""))
    obj.put("type", answer)
    if (isTranslate) {
      obj.put("trans_language", translationName)
    }
    val company = MkManager.getValue("MEET_COMPANY", "")
    val position = MkManager.getValue("MEET_POST", "")
    obj.put("company", company)
    obj.put("position", position)

    AiAnswerUtils.startStreaming(sessionId,BaseRequest.toJson(obj.toString()),{},{ showAiAnswer ->
      val aiIndex=autoAnswerDataList.indexOfFirst {
        it.sessionId==showAiAnswer.sessionId
      }
      if (aiIndex != -1) {
        val updatedText = autoAnswerDataList[aiIndex].aiText + showAiAnswer.aiText
        autoAnswerDataList[aiIndex].aiText=updatedText
        runOnUiThread {
          autoAnswerAdapter?.updateContent(aiIndex, updatedText)
          if (shouldAutoScrollAi) {
            scroll(vb.recycleAnswer, autoAnswerDataList.size - 1)
          }
        }
      } else {
        autoAnswerDataList.add(showAiAnswer)
        runOnUiThread {
          autoAnswerAdapter?.notifyItemInserted(autoAnswerDataList.lastIndex)
          if (shouldAutoScrollAi) {
            scroll(vb.recycleAnswer, autoAnswerDataList.size - 1)
          }
        }
      }
    },{
      val aiIndex=autoAnswerDataList.indexOfFirst {
        it.sessionId==sessionId
      }
      if (aiIndex != -1) {
        val aiText=autoAnswerDataList[aiIndex].aiText
        CommonUtils.addAiAnswer(detailsId,aiText)
      }
    },{})
  }

  /**
   * Runs later on the UI thread via post. If the target row has a view, the list scrolls by that
   * view's bottom offset. Otherwise it first jumps to the row, and 50 ms later it scrolls by the
   * bottom of the view that the jump produced.
   */
  private fun scroll(recycle: RecyclerView, pos: Int) {
    recycle.post {
      val viewHolder = recycle.findViewHolderForAdapterPosition(pos)
      if (viewHolder != null) {
        recycle.smoothScrollBy(0, viewHolder.itemView.bottom)
      } else {
        recycle.scrollToPosition(pos)
        recycle.postDelayed({
          val vh = recycle.findViewHolderForAdapterPosition(pos)
          vh?.itemView?.let { v ->
            recycle.smoothScrollBy(0, v.bottom)
          }
        }, 50L)
      }
    }
  }

  /**
   * 处理各种状态下的点击事件
   * @param type Int 操作类型，0表示正常关闭，其他表示异常停止
   */
  fun processType(type: Int) {
    // Types 0, 1, 5 and 6 only show a tip. Types 2, 3, 4, 7 and 8 stop the service first and leave
    // the tip to its onStop callback. Example: type 7 shows loading and calls stop(7), then
    // onStop(7) shows the end_meet_insufficient tip with the recharge button, and confirming opens
    // GoodsActivity and finishes. Other types are ignored.
    when (type) {
      0 -> {
        showTips(getString(R.string.end_meet), getString(R.string.sure), type)
      }

      1 -> {
        showTips(getString(R.string.end_meet_token), getString(R.string.sure), type)
      }

      2, 3, 4, 7, 8 -> {
        showLoading(getString(R.string.finish_ing))
        tcService?.stop(type)
      }

      5 -> {
        showTips(getString(R.string.end_meet_insufficient), getString(R.string.go_recharge), type)
      }

      6 -> {
        showTips(getString(R.string.end_meet_net_fail), getString(R.string.sure), type)
      }

      else -> {}
    }
  }

  /**
   * 显示停止录音的弹窗提示，包括正常结束和异常停止
   * @param tips String 提示内容
   * @param rightText String 右侧按钮文本（Go Recharge 或 Sure）
   * @param endType Int 停止类型（如断网、欠费等）
   */
  fun showTips(tips: String, rightText: String, endType: Int) {
    // Each call replaces endTipsDialog, so onDestroy closes only the latest one. Confirming type 0
    // stops the service, whose onStop(0) then finishes the screen. Types 5 and 7 open
    // GoodsActivity before finishing, and types 1, 2, 3, 4, 6 and 8 just finish.
    endTipsDialog = EndTipsDialog(mContext, tips, rightText)
    endTipsDialog!!.setDialogListener(object : EndTipsDialog.OnDialogListener {
      override fun onSure() {
        when (endType) {
          0 -> {
            showLoading(getString(R.string.finish_ing))
            tcService?.stop(endType)
          }

          1, 2, 3, 4, 6, 8 -> {
            finishThis()
          }

          5, 7 -> {
            goToActivity(GoodsActivity::class.java)
            finishThis()
          }

          else -> {}
        }
      }
    })
    endTipsDialog!!.show()
  }

  /**
   * Back asks for confirmation through processType(0) instead of closing. Returning false without
   * calling super keeps the default back handling from running.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      processType(0)
      return false
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onDestroy() {
    // The service is released before the activity is torn down, and the recognition thread
    // after it, once the service no longer calls this screen. The open dialogs are dismissed so
    // none of them outlives the activity window.
    tcService?.setTcListener(null)
    destroyService()
    executorService.shutdown()
    super.onDestroy()
    endTipsDialog?.dismiss()
    endTipsDialog?.cancel()
    aiAnswerDialog?.dismiss()
    aiAnswerDialog?.cancel()
    reportDialog?.dismiss()
    reportDialog?.cancel()
  }
}
