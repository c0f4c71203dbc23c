/*
 * Shows one saved meeting recording: it plays the recording's audio, lists its recognized and
 * translated lines, lists the AI answers stored for the same recording, and exports text or audio.
 * initView runs the setup in a fixed order: the player and its listeners, then both adapters, then
 * the database load, then the click handlers. Player callbacks drive the seek bar and the time
 * labels, isUserSeeking pauses those updates while the user drags, and isRepaired allows one
 * repair of the WAV file. Each list object is shared with its adapter and refreshed with
 * notifyDataSetChanged, and onDestroy dismisses the dialogs and releases the player.
 */
package com.weldavio.meeting.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.weldavio.meeting.R
import com.weldavio.meeting.adapter.ComViewHolder
import com.weldavio.meeting.adapter.CommonAdapter
import com.weldavio.meeting.adapter.SingleViewHolder
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.VbActivity
import com.weldavio.meeting.databinding.ActivityRecordDetailsBinding
import com.weldavio.meeting.databinding.ItemTextRecordBinding
import com.weldavio.meeting.dialog.ExportDialog
import com.weldavio.meeting.dialog.ShowAnswerDialog
import com.weldavio.meeting.greendao.AnswerManualRecordDao
import com.weldavio.meeting.greendao.MeetDetailsRecordDao
import com.weldavio.meeting.greendaoModel.AnswerManualRecord
import com.weldavio.meeting.greendaoModel.MeetDetailsRecord
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.DateUtils
import com.weldavio.meeting.utils.ExoAudioPlayerManager
import com.weldavio.meeting.utils.WavRepairUtil
import java.io.File
import java.io.IOException

class RecordDetailsActivity : VbActivity<ActivityRecordDetailsBinding>() {
    /**
     * Shared with adapter by reference, so initData refills it in place rather than replacing it.
     * The item click handler and exportText both index or iterate this same list.
     */
    private val dataList: MutableList<MeetDetailsRecord> = mutableListOf()
    /**
     * Holds the AI answers for this recording. When initData finds any, it also shows the tvAi
     * button, and exportText uses that visibility to decide on the second export file.
     */
    private val dataAnswerList: MutableList<AnswerManualRecord> = mutableListOf()
    private var adapter: CommonAdapter<MeetDetailsRecord>? = null
    private var adapterAnswer: CommonAdapter<AnswerManualRecord>? = null
    private var meetDetailsRecordDao: MeetDetailsRecordDao? = null
    private var answerManualRecordDao: AnswerManualRecordDao? = null
    private var exoAudioPlayerManager: ExoAudioPlayerManager? = null
    /**
     * Stays empty when the intent has no "filePath". In that case no player is created and the
     * audio export returns without doing anything.
     */
    private var filePath = ""
    private var exportDialog: ExportDialog? = null
    private var showAnswerDialog: ShowAnswerDialog? = null
    /**
     * True from the start to the end of a touch drag on the seek bar, so progress callbacks cannot
     * pull the thumb back under the user's finger.
     */
    private var isUserSeeking = false
    /**
     * Set on the first playback error, so a second error only shows a toast instead of repairing
     * and reloading again.
     */
    private var isRepaired = false

    override fun onCreateVBinding(layoutInflater: LayoutInflater): ActivityRecordDetailsBinding {
        return ActivityRecordDetailsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        fullScreen()
        vb.header.title.text = getString(R.string.meet_record)
        vb.header.igbRight.setImageResource(R.mipmap.icon_export)
        // initAdapter must run before initData, because initData fills the lists the adapters
        // already hold and then notifies them.
        initAudio()
        initAdapter()
        initData()
        initClick()
    }

    private fun initClick() {
        vb.igbStart.setOnClickListener {
            exoAudioPlayerManager?.let { audioManager ->
                if (!audioManager.isPlaying) {
                    audioManager.play()
                } else {
                    audioManager.pause()
                }
                // The selected state stands for "playing". onComplete clears it, so the first tap
                // after playback ends starts play again.
                vb.igbStart.isSelected = !vb.igbStart.isSelected
            }
        }
        vb.tvAi.setOnClickListener { vb.linAiAnswer.visibility = View.VISIBLE }
        vb.igbClose.setOnClickListener { vb.linAiAnswer.visibility = View.GONE }
        vb.header.igbRight.setOnClickListener { showExport() }
        vb.header.back.setOnClickListener { finishThis() }
    }

    private fun initAudio() {
        filePath = intent.getStringExtra("filePath") ?: ""
        if (filePath.isNotBlank()) {
            exoAudioPlayerManager = ExoAudioPlayerManager()
            exoAudioPlayerManager?.setOnPreparedListener(object :
                ExoAudioPlayerManager.OnPreparedListener {
                override fun onPrepared(duration: Int) {
                    // The seek bar max and the player progress are in the same units, so
                    // seekBar.progress can be passed straight to seekEnd as a position.
                    vb.playSeekBar.max = duration
                    vb.tvTotal.text = DateUtils.convertTime(duration)
                }
            })
            exoAudioPlayerManager?.setOnProgressUpdateListener(object :
                ExoAudioPlayerManager.OnProgressUpdateListener {
                override fun onProgress(current: Int, duration: Int) {
                    // Skipped while dragging; otherwise the timer would overwrite the position the
                    // user is choosing.
                    if (!isUserSeeking) {
                        vb.playSeekBar.progress = current
                        vb.tvStart.text = DateUtils.convertTime(current)
                    }
                }
            })
            exoAudioPlayerManager?.setOnCompletionListener(object:
                ExoAudioPlayerManager.OnCompletionListener {
                override fun onComplete() {
                    // Resets the time label, the bar and the button so the view matches a stopped
                    // player at the start.
                    vb.tvStart.text = getString(R.string.default_play_time)
                    vb.playSeekBar.progress = 0
                    vb.igbStart.isSelected = false
                }
            })
            exoAudioPlayerManager?.setOnErrorListener(object:
                ExoAudioPlayerManager.OnErrorListener {
                // Playback failed: try once to fix the WAV file and reload it; a file that still
                // fails only shows the error toast.
                override fun onError() {
                    if (isRepaired) {
                        showToast(getString(R.string.file_error))
                        return
                    }
                    isRepaired = true
                    repairWav(filePath)
                }
            })
            // The listeners are registered before this call, so the onPrepared callback already
            // has a handler to fill in the duration.
            exoAudioPlayerManager?.initPlayer(mContext,filePath,false)

            vb.playSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isUserSeeking = true
                    // seekBegin and seekEnd come in pairs around one drag; the player's position
                    // changes only on release.
                    exoAudioPlayerManager?.seekBegin()
                }
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    isUserSeeking = false
                    exoAudioPlayerManager?.seekEnd(position = seekBar.progress)
                }
            })
        }
    }

    private fun repairWav(filePath: String) {
        val inWavFile = File(filePath)
        try {
            // Rewrites the file on disk, then prepares the player again on the same path. If it
            // still fails, onError reaches the isRepaired branch and only shows the toast.
            WavRepairUtil.repairWavFileInPlace(inWavFile, 16000, 1, 16)
            exoAudioPlayerManager?.initPlayer(this,filePath,false)
        } catch (e: IOException) {
            e.printStackTrace()
            showToast(getString(R.string.file_error))
        }
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<MeetDetailsRecord>(mContext, dataList) {
            override fun setComViewHolder(
                 view: View?,
                 viewType: Int,
                 parent: ViewGroup
             ): SingleViewHolder {
                val binding = ItemTextRecordBinding.inflate( LayoutInflater.from(parent.context),parent,false)
                 return SingleViewHolder(binding)
             }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: MeetDetailsRecord) {
                // The cast holds because setComViewHolder above always builds the holder from
                // ItemTextRecordBinding.
                val binding = holder?.binding as ItemTextRecordBinding
                binding.itemRecognition.text = item.recognitionText
                // A record without a translation shows only its recognized text, with no empty
                // second line.
                if (item.translateText.isBlank()) {
                    binding.itemTranslation.visibility = View.GONE
                } else {
                    binding.itemTranslation.visibility = View.VISIBLE
                    binding.itemTranslation.text = item.translateText
                }
                // The icon marks the rows that can be tapped; it uses the same blank check as the
                // click handler below.
                binding.itemIg.visibility = if (item.aiAnswerText.isBlank()) View.GONE else View.VISIBLE
            }
        }
        vb.recycle.layoutManager = LinearLayoutManager(mContext)
        (vb.recycle.layoutManager as LinearLayoutManager?)?.stackFromEnd = true
        vb.recycle.adapter = adapter
        vb.recycle.itemAnimator = null

        adapter?.setOnItemClickListener(object : ComViewHolder.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Only rows with an answer open the dialog. Taps on other rows do nothing.
                if (dataList[position].aiAnswerText.isNotBlank()) {
                    showAnswerDialog = ShowAnswerDialog(mContext, dataList[position].aiAnswerText)
                    showAnswerDialog?.show()
                }
            }
        })

        adapterAnswer = object : CommonAdapter<AnswerManualRecord>(mContext, dataAnswerList) {
            override fun setComViewHolder(
                view: View?,
                viewType: Int,
                parent: ViewGroup
            ): SingleViewHolder {
                val binding = ItemTextRecordBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return SingleViewHolder(binding)
            }

            override fun onBindItem(holder: SingleViewHolder?, position: Int, item: AnswerManualRecord) {
                val binding = holder?.binding as ItemTextRecordBinding
                binding.itemRecognition.text = item.recognitionText
                // The answer list reuses the translation view to show the answer text, recolored
                // in the theme color.
                binding.itemTranslation.text = item.aiAnswerText
                binding.itemTranslation.setTextColor(mContext.getColor(R.color.color_theme))
            }
        }
        vb.answerRecycle.layoutManager = LinearLayoutManager(mContext)
        (vb.answerRecycle.layoutManager as LinearLayoutManager?)?.stackFromEnd = true
        vb.answerRecycle.adapter = adapterAnswer
    }

    private fun destroyDialog() {
        showAnswerDialog?.dismiss()
        showAnswerDialog?.cancel()
    }

    private fun initData() {
        // Defaults to 0 when the extra is missing, so the queries then match records whose
        // RecordId is 0.
        val fileId = intent.getLongExtra("fileId",0)
        dataList.clear()
        meetDetailsRecordDao = MyApplication.daoSession.meetDetailsRecordDao
        val list = meetDetailsRecordDao?.queryBuilder()
            ?.where(MeetDetailsRecordDao.Properties.RecordId.eq(fileId))?.orderAsc(MeetDetailsRecordDao.Properties.NowTime)?.list()
        if (!list.isNullOrEmpty()){
            dataList.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        answerManualRecordDao = MyApplication.daoSession.answerManualRecordDao
        val answerList = answerManualRecordDao?.queryBuilder()
            ?.where(AnswerManualRecordDao.Properties.RecordId.eq(fileId))?.orderAsc(AnswerManualRecordDao.Properties.NowTime)?.list()
        // The list is cleared only on this branch. An empty result leaves dataAnswerList unchanged
        // and hides the button.
        if (!answerList.isNullOrEmpty()){
            dataAnswerList.clear()
            vb.tvAi.visibility = View.VISIBLE
            dataAnswerList.addAll(answerList)
            adapterAnswer?.notifyDataSetChanged()
        } else { vb.tvAi.visibility = View.GONE }
    }

    private fun exportText() {
        val fileName = "${intent.getStringExtra("name")}"
        if (dataList.isEmpty()) {
            showToast(getString(R.string.record_empty))
            return
        }
        val sb = StringBuilder()
        for (record in dataList) {
            // A row with an answer is written as: the question label plus the recognized text, the
            // translation, the answer label plus the answer, then a blank line. A row without an
            // answer is only two lines, and a blank translation still writes an empty line.
            if (record.aiAnswerText.isNotEmpty()) {
                 sb.append(getString(R.string.record_question)).append(record.recognitionText).append("\n")
                    .append(record.translateText).append("\n").append(getString(R.string.record_answer))
                    .append(record.aiAnswerText).append("\n\n")
             } else {
                 sb.append(record.recognitionText).append("\n").append(record.translateText).append("\n")
             }
         }
        CommonUtils.exportText(sb.toString(), "$fileName.txt")
        exportDialog?.dismiss()
        showToast(getString(R.string.export_success))

        // The second file is written only when initData found answers. It uses the same base name
        // plus a fixed suffix.
        if (vb.tvAi.visibility == View.VISIBLE && dataAnswerList.isNotEmpty()) {
            val sbAi = StringBuilder()
            for (item in dataAnswerList) {
                sbAi.append(getString(R.string.record_question)).append(item.recognitionText).append("\n")
                    .append(getString(R.string.record_answer)).append(item.aiAnswerText).append("\n\n")
            }
            CommonUtils.exportText(sbAi.toString(), "${fileName}Ai回答.txt")
            showToast(getString(R.string.export_ai_success))
        }
    }

    private fun showExport() {
        // A new dialog is built on every tap and replaces the field; the earlier instance is not
        // dismissed here.
        exportDialog = ExportDialog(mContext)
        exportDialog?.setDialogListener(object : ExportDialog.OnDialogListener {
            override fun onClickAudio() {
                // With no audio path the dialog stays open and no toast is shown.
                if (TextUtils.isEmpty(filePath)){
                    return
                }
                CommonUtils.copyWavAuto(mContext, filePath)
                exportDialog?.dismiss()
                showToast(getString(R.string.export_success))
            }
            override fun onClickTxt() {
                exportText()
            }
        })
        exportDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        exportDialog?.dismiss()
        exportDialog?.cancel()
        // The export dialog and the answer dialog are both closed before the player is released,
        // so none outlives the activity.
        destroyDialog()
        exoAudioPlayerManager?.release()
    }
}
