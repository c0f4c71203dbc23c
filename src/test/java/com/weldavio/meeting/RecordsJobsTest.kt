/*
 * Tests the saved-meeting and AI-analysis screens under Robolectric with the JobTest server.
 * saveMeeting seeds meetings straight into storage, and saveAnalysis seeds analyses from a real
 * press_question reply, so the tests begin at the lists rather than at a live meeting. Playback
 * runs through the DeviceAudioTrack shadow, which makes an AudioTrack use up its frames at its
 * sample rate by the clock. Exports are read back from Robolectric's MediaStore Downloads table.
 */
package com.weldavio.meeting

import android.content.ContentUris
import android.content.Intent
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldavio.meeting.activity.AiAnalysisActivity
import com.weldavio.meeting.activity.AiAnalysisDetailsActivity
import com.weldavio.meeting.activity.AiAnalysisResultActivity
import com.weldavio.meeting.activity.AnalysisHistoryActivity
import com.weldavio.meeting.activity.GoodsActivity
import com.weldavio.meeting.activity.LoginActivity
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.activity.MeetRecordActivity
import com.weldavio.meeting.activity.MineActivity
import com.weldavio.meeting.activity.RecordDetailsActivity
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.databinding.ItemAiAnalysisBinding
import com.weldavio.meeting.databinding.ItemAiAnalysisResultBinding
import com.weldavio.meeting.databinding.ItemHistoryBinding
import com.weldavio.meeting.databinding.ItemRecordBinding
import com.weldavio.meeting.databinding.ItemTextRecordBinding
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.greendaoModel.AiAnalysisRecord
import com.weldavio.meeting.utils.CommonUtils
import com.weldavio.meeting.utils.WavRepairUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog

class RecordsJobsTest : JobTest() {

    /** Saves a meeting's recording as MeetActivity does: the PCM appended to its WAV file, the header added in place. */
    private fun saveMeeting(fileId: Long, name: String, seconds: Int = 2): File {
        // The file is record_<id>.wav in WavRecord and is opened for append, so an existing file
        // would grow.
        val wav = File(File(app.filesDir, "WavRecord").apply { mkdirs() }, "record_$fileId.wav")
        // 2 s × 32000 bytes. Low bytes are 0 and high bytes alternate between 0 and 16 every 40
        // bytes, so samples switch between 0 and 4096 every 20 samples, giving a 400 Hz square
        // wave.
        val pcm = ByteArray(seconds * 32000) { i -> if (i % 2 == 1) ((i / 40) % 2 * 16).toByte() else 0 }
        FileOutputStream(wav, true).use { it.write(pcm) }
        // Writes the header for 16000 Hz, mono, 16-bit onto the raw PCM.
        WavRepairUtil.repairWavFileInPlace(wav, 16000, 1, 16)
        // fileId becomes the record's key, the one that load() takes below.
        CommonUtils.addMeetRecord(fileId, wav.path, name)
        return wav
    }

    private fun names(a: MeetRecordActivity) = rows(a.vb.recycle).map { ItemRecordBinding.bind(it).itemName.text.toString() }

    /** The names of the files in Downloads (MediaStore), oldest first. */
    private fun downloads(): List<String> = app.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Downloads.DISPLAY_NAME), null, null, MediaStore.Downloads._ID)!!.use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    /** Taps a view of the latest dialog. */
    private fun tap(id: Int) = click(dialog().findViewById<View>(id)!!)

    private fun openRecords(): MeetRecordActivity {
        // Reached the way a user reaches it, from the mine screen.
        click(launch(MineActivity::class.java).vb.tvMeetRecord)
        return follow(MeetRecordActivity::class.java)
    }

    @Test
    fun recordsNewestFirstSearchRenameDelete() {
        login()
        saveMeeting(1_000, "Weekly sync")
        saveMeeting(2_000, "Interview Acme")
        val newest = saveMeeting(3_000, "Sync with design")
        val records = openRecords()
        // Newest first: the last record saved heads the list.
        assertEquals(listOf("Sync with design", "Interview Acme", "Weekly sync"), names(records))
        // Search ignores case, so "sync" matches both the Sync and the sync name.
        records.vb.edSearch.setText("sync")
        assertEquals(listOf("Sync with design", "Weekly sync"), names(records))
        records.vb.edSearch.setText("")

        click(ItemRecordBinding.bind(rows(records.vb.recycle)[1]).itemMore)
        val options = dialog()
        // Rename in the options dialog opens a second dialog; confirming renames the record in the
        // list and in the database and closes both dialogs.
        tap(R.id.tv_rename)
        val rename = dialog()
        rename.findViewById<EditText>(R.id.ed_name)!!.setText("Interview Globex")
        tap(R.id.sure)
        assertEquals(listOf("Sync with design", "Interview Globex", "Weekly sync"), names(records))
        assertEquals("Interview Globex", MyApplication.daoSession.meetRecordDao.load(2_000).name)
        assertFalse(options.isShowing || rename.isShowing)

        click(ItemRecordBinding.bind(rows(records.vb.recycle)[0]).itemMore)
        // Delete removes the row, the database record and its WAV file.
        tap(R.id.tv_delete)
        assertEquals(app.getString(R.string.delete_success), toast())
        assertEquals(listOf("Interview Globex", "Weekly sync"), names(records))
        assertNull(MyApplication.daoSession.meetRecordDao.load(3_000))
        assertFalse(newest.exists())
    }

    @Test
    @Config(shadows = [DeviceAudioTrack::class])
    fun recordDetailsPlayTranscriptAnswersExport() {
        login()
        val wav = saveMeeting(5_000, "Team meeting", seconds = 3)
        // The first line has no translation and gets an AI answer; the second has a translation
        // and no answer.
        CommonUtils.addMeetDetailsRecord(5_001, 5_000, "What is the plan?", "")
        CommonUtils.addMeetDetailsRecord(5_002, 5_000, "Ship on Friday", "周五发布")
        CommonUtils.addAiAnswer(5_001, "Finish the tests first.")
        CommonUtils.addAnswerRecord(5_000, "Who reviews?", "The lead reviews.")
        val records = openRecords()
        rows(records.vb.recycle)[0].performClick()
        val details = follow(RecordDetailsActivity::class.java)
        val vb = details.vb

        waitFor("duration", step = 100) { text(vb.tvTotal) == "00:03" }
        click(vb.igbStart)
        assertTrue(vb.igbStart.isSelected)
        waitFor("playing", step = 100) { vb.playSeekBar.progress >= 1000 }
        click(vb.igbStart)
        assertFalse(vb.igbStart.isSelected)
        val paused = text(vb.tvStart)
        // Two seconds of clock while paused leave the shown position unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("00:01", paused)
        assertEquals(paused, text(vb.tvStart))
        // Drags by calling the bar's listener around the progress change, as a touch would.
        val drag = shadowOf(vb.playSeekBar).onSeekBarChangeListener
        drag.onStartTrackingTouch(vb.playSeekBar)
        vb.playSeekBar.progress = 2500
        drag.onStopTrackingTouch(vb.playSeekBar)
        waitFor("seek", step = 100) { text(vb.tvStart) == "00:02" }
        click(vb.igbStart)
        // Playing on to the end resets the position to 00:00 and unselects the button.
        waitFor("the end", step = 100) { !vb.igbStart.isSelected && text(vb.tvStart) == "00:00" }

        val lines = rows(vb.recycle).map { ItemTextRecordBinding.bind(it) }
        assertEquals(listOf("What is the plan?", "Ship on Friday"), lines.map { it.itemRecognition.text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), lines.map { it.itemTranslation.visibility })
        // The answer icon shows only on the line that has an AI answer, and tapping that line
        // shows the answer.
        assertEquals(listOf(View.VISIBLE, View.GONE), lines.map { it.itemIg.visibility })
        click(lines[0].root)
        assertEquals("Finish the tests first.", text(dialog().findViewById<TextView>(R.id.tv_content)!!))

        click(vb.tvAi)
        assertEquals(View.VISIBLE, vb.linAiAnswer.visibility)
        val manual = ItemTextRecordBinding.bind(rows(vb.answerRecycle)[0])
        assertEquals("Who reviews?" to "The lead reviews.", text(manual.itemRecognition) to text(manual.itemTranslation))

        // Catches the bytes written to the first three Downloads entries (Robolectric's media provider keeps the rows).
        val written = (1L..3L).map { ByteArrayOutputStream().also { out -> shadowOf(app.contentResolver)
            .registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it), out) } }
        click(vb.header.igbRight)
        tap(R.id.export_audio)
        assertEquals(app.getString(R.string.export_success), toast())
        click(vb.header.igbRight)
        tap(R.id.export_txt)
        // The audio export keeps the WAV's name; the text export writes the transcript and the
        // manual answers as two files.
        assertEquals(listOf(wav.name, "Team meeting.txt", "Team meetingAi回答.txt"), downloads())
        assertArrayEquals(wav.readBytes(), written[0].toByteArray())
        // A question line is paired with its AI answer; a plain line is followed by its
        // translation.
        assertEquals("问题：What is the plan?\n\n回答：Finish the tests first.\n\nShip on Friday\n周五发布\n", written[1].toString("UTF-8"))
        assertEquals("问题：Who reviews?\n回答：The lead reviews.\n\n", written[2].toString("UTF-8"))
    }

    @Test
    fun recordDetails_emptyTranscriptExportsNothing() {
        login()
        saveMeeting(7_000, "Standup")
        val records = openRecords()
        click(rows(records.vb.recycle)[0])
        val vb = follow(RecordDetailsActivity::class.java).vb
        // With no answers, the AI tab is hidden.
        assertEquals(View.GONE, vb.tvAi.visibility)
        click(vb.header.igbRight)
        tap(R.id.export_txt)
        // With no transcript, the text export only toasts and nothing reaches Downloads.
        assertEquals(app.getString(R.string.record_empty), toast())
        assertEquals(emptyList<String>(), downloads())
    }

    /** Buys three analyses: an order for the analysis goods (function_type 2) that the test pays. */
    private fun buyAnalyses() = buy(11)

    /** Asks the server for an analysis and saves it as AiAnalysisActivity does. */
    private fun saveAnalysis(nowTime: Long, company: String, userId: String = user().userCode) {
        // press_question returns the new analysis's id and its questions; the questions are stored
        // with the record as JSON text.
        val data = (api("ai/press_question", JSONObject().put("company", company).put("position", "Engineer")) as JSONObject)
        MyApplication.daoSession.aiAnalysisRecordDao.insert(AiAnalysisRecord(nowTime, data.getString("id"), userId,
            company, "Engineer", data.getJSONArray("questions").toString()))
    }

    private fun questions(rv: RecyclerView) = rows(rv).map { ItemAiAnalysisResultBinding.bind(it).itemQuestion.text.toString() }

    @Test
    fun analysisGeneratesQuestionsSavesAndOpensResult() {
        login()
        buyAnalyses()
        click(launch(MainActivity::class.java).vb.igAi)
        val screen = follow(AiAnalysisActivity::class.java)
        // Shows the three analyses that were bought.
        waitFor("count") { text(screen.vb.tvTimes) == app.getString(R.string.ai_analysis_times, 3) }
        screen.vb.edCompany.setText("Acme")
        screen.vb.edPost.setText("Engineer")
        click(screen.vb.tvCreate)
        // Loading shows progress steps, starting with the first line; the last step reads 生成完成
        // once the result screen has been started.
        assertEquals(View.VISIBLE, screen.vb.linLoad.visibility)
        assertEquals(listOf("正在连接全球商业数据库..."), rows(screen.vb.recycleAnalysis).map { text(ItemAiAnalysisBinding.bind(it).itemName) })
        waitFor("questions", step = 500) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("生成完成", rows(screen.vb.recycleAnalysis).map { text(ItemAiAnalysisBinding.bind(it).itemName) }.last())
        val record = MyApplication.daoSession.aiAnalysisRecordDao.loadAll().single()
        assertEquals(listOf(user().userCode, "Acme", "Engineer"), listOf(record.userId, record.company, record.post))
        val result = follow(AiAnalysisResultActivity::class.java)
        assertEquals("Acme - Engineer", text(result.vb.tvDesc))
        // The first two questions name the company and the post.
        assertEquals(listOf("请做一个简短的自我介绍，并说明你为什么适合Acme的Engineer岗位？", "你对Acme有哪些了解？为什么想加入？"),
            questions(result.vb.recycleResult).take(2))
    }

    @Test
    fun aiAnalysis_emptyFieldsLoginAndNoAnalysesOfferRecharge() {
        // Signed out, the AI entry leads to login.
        click(launch(MainActivity::class.java).vb.igAi)
        follow(LoginActivity::class.java)

        login()
        val screen = launch(AiAnalysisActivity::class.java)
        waitFor("count") { server.log().any { it.startsWith("GET /api/v1/user/get_user_frequency 200") } }
        // With no analyses bought, the count stays empty.
        assertEquals("", text(screen.vb.tvTimes))
        screen.vb.edPost.setText("Engineer")
        // With either field empty, nothing is sent and loading stays hidden.
        click(screen.vb.tvCreate)
        screen.vb.edCompany.setText("Acme")
        screen.vb.edPost.setText("")
        click(screen.vb.tvCreate)
        assertEquals(View.GONE, screen.vb.linLoad.visibility)
        assertFalse(server.log().any { it.contains("press_question") })
        // A company of only a space is refused with a toast instead.
        screen.vb.edCompany.setText(" ")
        screen.vb.edPost.setText("Engineer")
        click(screen.vb.tvCreate)
        waitFor("refusal") { toast() == "请输入公司和岗位" }
        assertEquals(View.GONE, screen.vb.linLoad.visibility)

        screen.vb.edCompany.setText("Acme")
        // Filled in but with no analyses, the server's refusal becomes a recharge tip whose button
        // opens the goods screen on its analysis tab.
        click(screen.vb.tvCreate)
        waitFor("1006") { ShadowDialog.getLatestDialog() is TipsDialog }
        assertEquals("AI分析次数不足，请充值", text(dialog().findViewById<TextView>(R.id.desc)!!))
        assertEquals(View.GONE, screen.vb.linLoad.visibility)
        tap(R.id.sure)
        assertTrue(follow(GoodsActivity::class.java).vb.tvAiAnalysis.isSelected)
    }

    @Test
    fun lockedResultUnlocksAllQuestionsAndSavesThem() {
        login()
        buyAnalyses()
        val screen = launch(AiAnalysisActivity::class.java)
        screen.vb.edCompany.setText("Acme")
        screen.vb.edPost.setText("Engineer")
        click(screen.vb.tvCreate)
        waitFor("questions", step = 500) { shadowOf(app).peekNextStartedActivity() != null }
        val result = follow(AiAnalysisResultActivity::class.java)
        // The result starts locked.
        assertEquals(View.VISIBLE, result.vb.linLock.visibility)
        click(result.vb.igbLock)
        // Unlocking reveals six questions and stores them, in the same order, as the record's
        // answerRecord.
        waitFor("unlock") { result.vb.linLock.visibility == View.GONE }
        val all = questions(result.vb.recycleResult)
        assertEquals(6, all.size)
        assertEquals("你对自己在Engineer方向上的职业规划是什么？", all.last())
        val saved = MyApplication.daoSession.aiAnalysisRecordDao.loadAll().single().answerRecord
        assertEquals(all, JSONArray(saved).let { a -> List(a.length()) { a.getJSONObject(it).getString("question") } })
    }

    @Test
    fun analysisUnlock_withNoAnalysesLeftOffersRecharge() {
        login()
        buyAnalyses()
        (1..3).forEach { saveAnalysis(it * 1000L, "Acme $it") }
        // With canUse false, the result opens locked.
        val result = launch(AiAnalysisResultActivity::class.java,
            Intent(app, AiAnalysisResultActivity::class.java).putExtra("id", 3000L).putExtra("canUse", false))
        click(result.vb.igbLock)
        waitFor("1006") { ShadowDialog.getLatestDialog() is TipsDialog }
        assertEquals(View.VISIBLE, result.vb.linLock.visibility)
        tap(R.id.sure)
        assertTrue(follow(GoodsActivity::class.java).vb.tvAiAnalysis.isSelected)

        // The details screen for an older record is locked too and gives the same tip on unlock.
        val details = launch(AiAnalysisDetailsActivity::class.java, Intent(app, AiAnalysisDetailsActivity::class.java).putExtra("id", 1000L))
        assertEquals(View.VISIBLE, details.vb.linLock.visibility)
        click(details.vb.igbLock)
        waitFor("1006") { (ShadowDialog.getLatestDialog() as? TipsDialog)?.isShowing == true }
        assertEquals("AI分析次数不足，请充值", text(dialog().findViewById<TextView>(R.id.desc)!!))
    }

    @Test
    fun historyListsThisUsersAnalysesSearchAndDetails() {
        login()
        buyAnalyses()
        saveAnalysis(1_000, "Acme")
        // Saved under another user id, so it must not be listed.
        saveAnalysis(2_000, "Globex", userId = "someone else")
        saveAnalysis(3_000, "Initech")
        val screen = launch(AiAnalysisActivity::class.java)
        click(screen.vb.igbHistory)
        val history = follow(AnalysisHistoryActivity::class.java)
        fun companies() = rows(history.vb.recycle).map { text(ItemHistoryBinding.bind(it).itemName) }
        // Only this user's analyses are listed, newest first.
        assertEquals(listOf("Initech", "Acme"), companies())
        // The time is shown as yyyy-MM-dd HH:mm.
        assertTrue(text(ItemHistoryBinding.bind(rows(history.vb.recycle)[0]).itemTime).matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
        // Search matches inside the company name: cm finds Acme only.
        history.vb.edSearch.setText("cm")
        assertEquals(listOf("Acme"), companies())
        click(rows(history.vb.recycle)[0])
        val details = follow(AiAnalysisDetailsActivity::class.java)
        assertEquals("Acme - Engineer", text(details.vb.tvDesc))
        assertEquals(View.VISIBLE, details.vb.linLock.visibility)
    }
}

/**
 * The device's audio output (Robolectric's AudioTrack takes every write as played at once): while playing it
 * plays the written frames at the track's rate by the clock, and a write takes only what its buffer has room for.
 */
@Implements(AudioTrack::class)
class DeviceAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    /**
     * Frames the track has accepted so far.
     */
    private var written = 0L
    /**
     * Frames counted as played, never more than written.
     */
    private var played = 0L
    /**
     * Uptime at the last head() call; every call moves it on, so time spent not playing is never
     * counted.
     */
    private var since = 0L

    /**
     * While playing, advances played by the ms since the last call × rate / 1000, capped at
     * written; 250 ms at 16000 Hz is 4000 frames.
     */
    private fun head(): Long {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played = minOf(written, played + (now - since) * track.sampleRate / 1000)
        since = now
        return played
    }

    /**
     * Free room in bytes is the buffer's frames less the unplayed written - played, times 2 bytes
     * per channel, capped at size. For example, a mono buffer of 8000 with 8000 written and 3000
     * played gives 10000, and a full buffer gives 0.
     */
    private fun room(size: Int) = minOf(size.toLong(), (track.bufferSizeInFrames - written + head()) * track.channelCount * 2).toInt()

    /**
     * Counts only the bytes the base shadow accepted, turned into frames.
     */
    private fun wrote(bytes: Int) = bytes.also { if (it > 0) written += it / (track.channelCount * 2) }

    @Implementation override fun getPlaybackHeadPosition() = head().toInt()

    /**
     * head() runs before playing starts, so the time spent stopped is not counted.
     */
    @Implementation override fun play() = head().let { super.play() }

    /**
     * Pausing settles the frames played up to now.
     */
    @Implementation protected fun native_pause() { head() }

    /**
     * Flushing drops the pending frames, so both counts start again from zero.
     */
    @Implementation override fun flush() { super.flush(); written = 0; played = 0 }

    @Implementation override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean) =
        wrote(super.native_write_byte(data, offset, room(size), format, blocking))

    @Implementation override fun native_write_native_bytes(data: ByteBuffer, pos: Int, size: Int, format: Int, blocking: Boolean) =
        wrote(super.native_write_native_bytes(data, pos, room(size), format, blocking))
}
