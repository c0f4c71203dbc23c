/*
 * Drives the meeting features through their screens, TcService and the recognizer and recording
 * managers under Robolectric, against the test server that JobTest provides. pcm() builds 16 kHz
 * 16-bit mono audio of silence and tone bursts, and microphone() feeds it to every AudioRecord at
 * the pace of the main looper's clock. startMeeting() then binds a real TcService and taps through
 * home, setup and start. The tests wait on screen text, database rows and the server log, and some
 * read private static fields of TcMicrosoftManager and TcRecordManager by reflection.
 * stopService() runs after each test so no service or recording carries into the next one.
 */
package com.weldavio.meeting

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioRecord
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.cognitiveservices.speech.CancellationErrorCode
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionCanceledEventArgs
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer
import com.weldavio.meeting.activity.GoodsActivity
import com.weldavio.meeting.activity.LoginActivity
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.activity.MeetActivity
import com.weldavio.meeting.activity.MeetSetActivity
import com.weldavio.meeting.activity.SelectLanActivity
import com.weldavio.meeting.activity.TestMeetActivity
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.WebActivity
import com.weldavio.meeting.databinding.ItemAutoAnswerBinding
import com.weldavio.meeting.databinding.ItemCountryBinding
import com.weldavio.meeting.databinding.ItemTextRecordBinding
import com.weldavio.meeting.databinding.PopupAnswerAutoBinding
import com.weldavio.meeting.databinding.PopupAnswerTypeBinding
import com.weldavio.meeting.interface_.MicrosoftTokenCallback
import com.weldavio.meeting.model.LanBean
import com.weldavio.meeting.model.MicrosoftToken
import com.weldavio.meeting.service.TcService
import com.weldavio.meeting.utils.MicrosoftTokenHelper
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.TcMicrosoftManager
import com.weldavio.meeting.utils.TcRecordManager
import com.weldavio.meeting.utils.UserUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import kotlin.math.PI
import kotlin.math.sin

class MeetingJobsTest : JobTest() {
    /**
     * The service built by startMeeting, kept so stopService can destroy it; it stays null in
     * tests that start no meeting.
     */
    private var service: ServiceController<TcService>? = null

    @After
    fun stopService() {
        // Runs after every test, including failed ones.
        service?.destroy()
        // TcRecordManager is used through static calls, so a recording left running would reach
        // the next test.
        TcRecordManager.destroy()
    }

    /** 16 kHz 16-bit mono PCM: lengths in seconds, alternating silence and a 440 Hz tone (amplitude 8000). */
    private fun pcm(vararg seconds: Double): ByteArray {
        val out = ByteArrayOutputStream()
        // Even-indexed lengths are silence and odd ones are tone, so pcm(0.5, 1.0) is 8000 zero
        // samples then 16000 tone samples, 48000 bytes in all.
        seconds.forEachIndexed { i, s ->
            repeat((s * 16000).toInt()) { n ->
                val v = if (i % 2 == 1) (8000 * sin(2 * PI * 440 * n / 16000)).toInt() else 0
                // Little-endian: the low byte first, then the high byte. shr keeps the sign, so -1
                // gives 0xff, 0xff.
                out.write(v and 0xff)
                out.write(v shr 8 and 0xff)
            }
        }
        return out.toByteArray()
    }

    /**
     * The microphone: each AudioRecord read takes the next bytes of pcm once the main looper's clock has reached
     * their time (a 250 ms buffer per 250 ms, as a device records); after its end reads give nothing.
     */
    private fun microphone(pcm: ByteArray) {
        // Granted here for tests that record without going through the permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // pos is the next byte to hand out. due is the uptime in ms at which that byte counts as
        // recorded, and it is set on the first read.
        var pos = 0
        var due = 0L
        val source = object : ShadowAudioRecord.AudioRecordSource {
            // Reads come from the app's recording thread, so pos and due change under this lock.
            @Synchronized
            override fun readInByteArray(b: ByteArray, off: Int, len: Int, blocking: Boolean): Int {
                // Past the end, a read returns 0 after a short sleep, so a reading loop does not
                // spin.
                if (pos >= pcm.size) return 0.also { Thread.sleep(20) }
                if (due == 0L) due = SystemClock.uptimeMillis()
                // Waits for the looper clock to reach due, giving up after 400 × 5 ms = 2 s of
                // real time so a clock that stops moving cannot hang the read.
                repeat(400) { if (SystemClock.uptimeMillis() < due) Thread.sleep(5) }
                val n = minOf(len, pcm.size - pos)
                System.arraycopy(pcm, pos, b, off, n)
                pos += n
                // 16000 samples × 2 bytes make 32 bytes per ms, so an 8000-byte read moves due 250
                // ms on.
                due += n / 32
                return n
            }
        }
        // Every AudioRecord created from now on reads this one source and shares its position.
        ShadowAudioRecord.setSourceProvider { source }
    }

    /** Buys an hour of domestic meeting time (the seed user's meeting type). */
    private fun giveTime() = buy(1)

    /**
     * Pairs each row's recognized text with its translation, or with "" when the translation view
     * is hidden.
     */
    private fun transcript(meet: Activity) = rows(meet.requireViewById(R.id.recycle_text)).map { ItemTextRecordBinding.bind(it) }
        .map { text(it.itemRecognition) to (if (it.itemTranslation.visibility == View.VISIBLE) text(it.itemTranslation) else "") }

    /** Counts the rows that the transcript's adapter is told were inserted. */
    private fun insertions(meet: Activity): () -> Int {
        var rows = 0
        // Registered on the live adapter, so only rows inserted after this call are counted; a
        // full data-set change adds nothing to the count.
        meet.requireViewById<RecyclerView>(R.id.recycle_text).adapter!!.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    rows += itemCount
                }
            })
        return { rows }
    }

    /**
     * The text of the newest dialog's desc view, or null when no dialog has been shown or it has
     * no such view.
     */
    private fun tip() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.desc)?.text?.toString()

    /**
     * Fails when this dialog has no TextView with that id.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Dialog.tap(id: Int) = click(findViewById<View>(id)!!)

    /** The user's way in: home, start meeting, the setup screen's start; TcService bound as MeetActivity binds it. */
    private fun startMeeting(audio: ByteArray, atHome: () -> Unit = {}): MeetActivity {
        // The microphone is in place before anything records.
        microphone(audio)
        service = Robolectric.buildService(TcService::class.java).create()
        // MeetActivity's bindService then gets this service's binder, so the test and the activity
        // share one TcService.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TcService::class.java), service!!.get().onBind(null))
        val main = launch(MainActivity::class.java)
        // Start depends on the user's time, so it waits until home has loaded it.
        waitFor("user time") { UserUtils.isCanUse() }
        // Runs after home has loaded the user and before the start tap;
        // outOfTimeOnTheServerOffersRecharge empties the user's time here.
        atHome()
        click(main.vb.igbStartMeet)
        click(follow(MeetSetActivity::class.java).vb.linStart)
        return follow(MeetActivity::class.java)
    }

    @Test
    fun meetingSetupKeepsSettingsAndStartChecksLoginMicAndTime() {
        // Without login, start goes to LoginActivity.
        var set = launch(MeetSetActivity::class.java)
        click(set.vb.linStart)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Turning translation off hides the translation-language row.
        click(set.vb.isOpen)
        assertEquals(View.GONE, set.vb.linTranslationLan.visibility)
        click(set.vb.tvFont18)
        click(set.vb.linAnswerStyle)
        click(PopupAnswerTypeBinding.bind(shadowOf(app).latestPopupWindow.contentView).linTypeKey)
        click(set.vb.linAnswerAuto)
        click(PopupAnswerAutoBinding.bind(shadowOf(app).latestPopupWindow.contentView).linIsAuto)
        // Typing 鹅 shows 腾讯 as a suggestion, and tapping the suggestion fills the field.
        set.vb.edCompany.setText("鹅")
        assertEquals("腾讯", text(set.vb.tvCompany))
        click(set.vb.tvCompany)
        assertEquals("腾讯", set.vb.edCompany.text.toString())
        click(set.vb.tvInformation)
        dialog().findViewById<EditText>(R.id.ed_content)!!.setText("资深产品经理")
        dialog().tap(R.id.sure)
        // The header's right button opens the help page from the test server.
        click(set.vb.header.igbRight)
        val help = follow(WebActivity::class.java)
        assertEquals(app.getString(R.string.common_problem), text(help.vb.header.title))
        assertEquals(server.url() + "static/help&support.html", shadowOf(help.vb.webView).lastLoadedUrl)

        // A fresh setup screen shows every choice made above, so the choices were stored rather
        // than kept only in the activity.
        set.finish()
        set = launch(MeetSetActivity::class.java)
        assertEquals(View.GONE, set.vb.linTranslationLan.visibility)
        assertTrue(set.vb.tvFont18.isSelected)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, app.resources.displayMetrics),
            set.vb.tvFont.textSize, 0.01f)
        assertEquals(app.getString(R.string.answer_style_key), text(set.vb.tvAnswerStyle))
        assertEquals(app.getString(R.string.answer_auto_true), text(set.vb.tvAnswerAuto))
        click(set.vb.tvInformation)
        assertEquals("资深产品经理", dialog().findViewById<EditText>(R.id.ed_content)!!.text.toString())
        dialog().dismiss()

        // Logged in but with no meeting time: a tip asks for the microphone first, and then the
        // time check sends the user to GoodsActivity.
        login()
        set.vb.edCompany.setText("腾讯")
        set.vb.edPost.setText("产品经理")
        click(set.vb.linStart)
        assertEquals(app.getString(R.string.per_meet_tips), dialog().text(R.id.desc))
        dialog().tap(R.id.sure)
        val request = shadowOf(set).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The shadow only records the request, so the grant result is passed in by hand and the
        // looper is idled for its follow-up.
        set.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(app.getString(R.string.meet_time_not), dialog().text(R.id.desc))
        dialog().tap(R.id.sure)
        assertEquals(GoodsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // With an hour bought and the user logged in again, start opens MeetActivity and stores
        // the company and post typed on this screen.
        giveTime()
        login()
        click(set.vb.linStart)
        assertEquals(MeetActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("腾讯", MkManager.getValue("MEET_COMPANY", ""))
        assertEquals("产品经理", MkManager.getValue("MEET_POST", ""))
    }

    @Test
    fun languageChosenFromServerListIsStoredAndShown() {
        val set = launch(MeetSetActivity::class.java)
        // Opens the chooser from a row, waits for the server's list, filters it down to a single
        // entry and picks it; the chooser finishes on the pick.
        fun pick(row: View, search: String, name: String) {
            click(row)
            val lan = follow(SelectLanActivity::class.java)
            waitFor("language list") { rows(lan.vb.recycle).size > 2 }
            lan.vb.edSearch.setText(search)
            waitFor("search") { rows(lan.vb.recycle).map { text(ItemCountryBinding.bind(it).itemName) } == listOf(name) }
            click(rows(lan.vb.recycle)[0])
            assertTrue(lan.isFinishing)
        }
        pick(set.vb.linRecognitionLan, "日语", "日语（日本）")
        pick(set.vb.linTranslationLan, "英", "英语")
        assertEquals("日语（日本）", text(set.vb.tvRecognitionLan))
        assertEquals("英语", text(set.vb.tvTranslationLan))
        // Each choice is stored as LanBean JSON whose key is the language code.
        assertEquals("ja-JP", gson(MkManager.getValue("RECOGNITION_LAN", ""), LanBean::class.java).key)
        assertEquals("en", gson(MkManager.getValue("TRANSLATION_LAN", ""), LanBean::class.java).key)
    }

    @Test
    fun liveMeetingTranscribesRecordsChargesAndEnds() {
        login()
        giveTime()
        // 0.5 s of silence (the first read, 0.25 s, is dropped), then six 2 s sentences each followed by 1.5 s of silence.
        val audio = pcm(0.5, 2.0, 1.5, 2.0, 1.5, 2.0, 1.5, 2.0, 1.5, 2.0, 1.5, 2.0, 1.5)
        val meet = startMeeting(audio)
        val inserted = insertions(meet)
        // The meeting also runs as a started foreground service, not only as a bound one.
        assertEquals(TcService::class.java.name, shadowOf(app).peekNextStartedService().component!!.className)
        assertNotNull(shadowOf(service!!.get()).lastForegroundNotification)
        // The audio lasts 0.5 + 6 × 3.5 = 21.5 s, so the timer shows 21 s once the microphone has
        // handed it all out.
        waitFor("the audio", step = 250, timeoutMs = 20000) { text(meet.vb.tvTime) == "00:00:21" }
        waitFor("six sentences saved") { MyApplication.daoSession.meetDetailsRecordDao.count() == 6L }
        // One row per sentence, in order, each with its zh-Hans translation. The insertion count
        // shows the rows arrived as inserts.
        assertEquals((1..6).map { "utterance $it (2.0 s)" to "[zh-Hans] utterance $it (2.0 s)" }, transcript(meet))
        assertEquals(6, inserted())
        // Two charge updates reach the server during the 21 s.
        waitFor("two charges") { server.log().count { it == "POST /api/v1/consume/update_consume 200" } == 2 }
        assertTrue(user().timePackage < 3600)

        // Ending through back and the confirm tip closes the server's consume with status 2, and
        // its seconds are what is taken from the hour.
        click(meet.vb.back)
        assertEquals(app.getString(R.string.end_meet), dialog().text(R.id.desc))
        dialog().tap(R.id.sure)
        waitFor("meeting closed") { meet.isFinishing }
        val consume = server.consumes().single()
        assertEquals(2, consume.status)
        assertEquals(3600 - consume.seconds, user().timePackage)
        val record = MyApplication.daoSession.meetRecordDao.loadAll().single()
        // Every detail row points at the meeting by the meeting's nowTime.
        assertEquals(List(6) { record.nowTime }, MyApplication.daoSession.meetDetailsRecordDao.loadAll().map { it.recordId })
        val wav = File(record.filePath).readBytes()
        // The 44-byte WAV header is little-endian: the RIFF size is at offset 4, the byte rate at
        // 28 and the data size at 40.
        val header = ByteBuffer.wrap(wav, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals(wav.size - 8, header.getInt(4))
        assertEquals("WAVEfmt ", String(wav, 8, 8))
        // 16000 Hz × 1 channel × 2 bytes = 32000 bytes per second.
        assertEquals(32000, header.getInt(28))
        assertEquals("data", String(wav, 36, 4))
        // The dropped first read is 0.25 s × 32000 = 8000 bytes, so the data is the whole pcm less
        // 8000 bytes.
        assertEquals(audio.size - 8000, header.getInt(40))
        assertEquals(audio.size - 8000 + 44, wav.size)
    }

    @Test
    fun outOfTimeOnTheServerOffersRecharge() {
        login()
        giveTime()
        // The time goes to zero after home has checked it, so the meeting starts and the server
        // refuses its charge.
        val meet = startMeeting(pcm(0.5)) { user().timePackage = 0 }
        waitFor("tip") { tip() == app.getString(R.string.end_meet_insufficient) }
        assertEquals(app.getString(R.string.go_recharge), dialog().text(R.id.sure))
        // The tip's button reads go_recharge; tapping it opens GoodsActivity and closes the
        // meeting.
        dialog().tap(R.id.sure)
        assertEquals(GoodsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(meet.isFinishing)
    }

    @Test
    fun recognizerCancellationShowsItsTip() {
        login()
        giveTime()
        val meet = startMeeting(pcm(0.5, 1.0, 1.0))
        waitFor("a sentence", step = 250) { transcript(meet).size == 1 }
        // The recognizer the meeting is using, read from TcMicrosoftManager's private static
        // field.
        val recognizer = TcMicrosoftManager::class.java.getDeclaredField("translationRecognizer")
            .apply { isAccessible = true }.get(null) as TranslationRecognizer
        // The speech service cancels on its own thread, as the SDK does.
        Thread { recognizer.canceled.fireEvent(recognizer,
            TranslationRecognitionCanceledEventArgs(CancellationErrorCode.AuthenticationFailure)) }.apply { start(); join() }
        // An authentication failure becomes the token-failure tip, and the consume is closed as it
        // is at a normal end.
        waitFor("tip") { tip() == app.getString(R.string.end_meet_token_failure) }
        assertEquals(2, server.consumes().single().status)
        dialog().tap(R.id.sure)
        assertTrue(meet.isFinishing)
    }

    /** TcService's charge failures: 1005 when the charge starts is 5; on a 9 s charge 1005 is 7 and any other failure 8. */
    @Test
    fun tcServiceTurnsChargeFailuresIntoErrors() {
        login()
        giveTime()
        // Logs the user out on the server, so later requests that use the old token fail.
        val logout = {
            OkHttpClient().newCall(Request.Builder().url(server.url() + "api/v1/user/logout")
                .header("Authorization", MkManager.getValue("TOKEN", "")).post("{}".toRequestBody()).build()).execute().close()
        }
        // Each case pairs an action taken as recording starts with the one error it must give. The
        // 5 case changes nothing at start and comes after the case that sets the time to zero.
        for ((expected, atStart) in listOf(8 to logout, 7 to { user().timePackage = 0 }, 5 to {})) {
            // Logs in anew each time, because the first case ends the session.
            login()
            // 10 s of audio, long enough to reach the 9 s charge.
            microphone(pcm(0.5, 9.5))
            // Built without binding; the listener collects the errors directly.
            val svc = Robolectric.buildService(TcService::class.java).create()
            val errors = mutableListOf<Int>()
            svc.get().setTcListener(object : TcService.TcListener {
                override fun onStart(filePath: String) = atStart()
                override fun onStop(type: Int) {}
                override fun onTime(time: String) {}
                override fun onError(type: Int) {
                    errors += type
                }
                override fun onRecognizer(id: BigInteger, originalText: String, translateText: String,
                                          timeCount: Long, isLast: Boolean) {}
            })
            svc.get().start()
            waitFor("error $expected", step = 250) { errors.isNotEmpty() }
            // Exactly one error is expected, so a second report fails the test.
            assertEquals(listOf(expected), errors)
            svc.destroy()
        }
    }

    /**
     * Stopping the recognizer ends its own session alone: a token that arrives after the stop builds
     * nothing, and an old recognizer that finishes stopping late leaves the next session's in place.
     */
    @Test
    fun tcMicrosoftManagerStopEndsOnlyItsOwnSession() {
        login()
        val field = TcMicrosoftManager::class.java.getDeclaredField("translationRecognizer").apply { isAccessible = true }
        // Reads TcMicrosoftManager's private static recognizer.
        fun recognizer() = field.get(null) as TranslationRecognizer?
        TcMicrosoftManager.startTokenRefresh()
        val end = System.currentTimeMillis() + 8000
        // Waits at most 8 s for work to be posted to the main looper, then stops before that work
        // runs.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        TcMicrosoftManager.stopRecognizer()
        // The posted work runs after the stop and must leave no recognizer behind.
        idle()
        assertNull(recognizer())

        val listener = object : TcMicrosoftManager.OnMicrosoftListener {
            // Each token starts a recognizer.
            override fun onTokenSuccess() = TcMicrosoftManager.startRecognizer()
            override fun onRecognizer(id: BigInteger, originalText: String, translateText: String, isLast: Boolean) {}
            override fun onError(type: Int) {}
        }
        TcMicrosoftManager.setOnMicrosoftListener(listener)
        TcMicrosoftManager.startTokenRefresh()
        waitFor("recognizer") { recognizer() != null }
        val old = recognizer()!!
        // Its last sentence is still open when it stops, and holds the stop until the gate opens.
        val gate = CountDownLatch(1)
        old.recognized.addEventListener { _, _ -> gate.await() }
        TcMicrosoftManager.sendByteData(pcm(0.0, 1.0))
        TcMicrosoftManager.stopRecognizer()
        // The listener is set again for the next session before its token is requested.
        TcMicrosoftManager.setOnMicrosoftListener(listener)
        TcMicrosoftManager.startTokenRefresh()
        waitFor("next recognizer") { recognizer() != null }
        val next = recognizer()
        gate.countDown()
        (TcMicrosoftManager::class.java.getDeclaredField("singleThreadExecutor").apply { isAccessible = true }
            .get(null) as ExecutorService).submit {}.get()
        // The late stop left the new recognizer in place.
        assertSame(next, recognizer())
        TcMicrosoftManager.stopRecognizer()
    }

    /** A recording whose file cannot be written reports error 11 and gives the microphone back. */
    @Test
    fun recordingThatCannotWriteItsFileReleasesTheMicrophone() {
        val errors = mutableListOf<Int>()
        TcRecordManager.setRecordListener(object : TcRecordManager.RecordListener {
            override fun onData(data: ByteArray, length: Int) {}
            override fun onError(type: Int) {
                errors += type
            }
        })
        // The files directory itself is given as the path, so no file can be created there.
        TcRecordManager.start(app.filesDir.path)
        val thread = TcRecordManager::class.java.getDeclaredField("audioRecordThread").apply { isAccessible = true }
            .get(null) as Thread
        // The join is bounded; the recording thread must end on its own after the failure.
        thread.join(5000)
        assertEquals(listOf(11), errors)
        // The thread's private AudioRecord reads STATE_UNINITIALIZED once it has been released.
        val record = thread.javaClass.getDeclaredField("audioRecord").apply { isAccessible = true }.get(thread) as AudioRecord
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.state)
    }

    @Test
    fun manualQuestionStreamsIntoAiAnswerDialogAndIsSaved() {
        login()
        giveTime()
        val meet = startMeeting(pcm(0.5, 1.0, 1.0, 1.0, 1.0))
        // Both recognized sentences are appended to the box with no separator.
        val question = "utterance 1 (1.0 s)utterance 2 (1.0 s)"
        waitFor("question box", step = 250) { meet.vb.edQuestion.text.toString() == question }
        // Asking clears the box and streams the server's answer into a dialog.
        click(meet.vb.tvAiAnswer)
        assertEquals("", meet.vb.edQuestion.text.toString())
        val answers = MyApplication.daoSession.answerManualRecordDao
        waitFor("answer") { answers.count() == 1L }
        val saved = answers.loadAll().single()
        assertEquals(question, saved.recognitionText)
        // The answer is stored against the meeting's nowTime.
        assertEquals(MyApplication.daoSession.meetRecordDao.loadAll().single().nowTime, saved.recordId)
        assertTrue(saved.aiAnswerText.contains("针对“$question”"))
        assertEquals(saved.aiAnswerText, dialog().text(R.id.tv_content))
        assertEquals(app.getString(R.string.ai_answer_success), dialog().text(R.id.tv_state))

        val answerDialog = dialog()
        // A second tap with the box now empty opens no new dialog and sends no request; 300 ms of
        // real time lets any request start before the count is checked.
        click(meet.vb.tvAiAnswer)
        Thread.sleep(300)
        idle()
        assertTrue(answerDialog === dialog())
        assertEquals(1, server.log().count { it.startsWith("POST /api/v1/ai/answer_stream") })

        // Tapping a transcript row asks about that row's sentence alone.
        click(rows(meet.vb.recycleText)[1])
        waitFor("row answer") { answers.count() == 2L }
        assertTrue(dialog().text(R.id.tv_content).contains("针对“utterance 2 (1.0 s)”"))
    }

    @Test
    fun autoModeAnswersEachSentenceAndReportsAnAnswer() {
        login()
        giveTime()
        // With AI_AUTO on, every sentence gets an answer without a tap.
        MkManager.saveValue(true, "AI_AUTO")
        val meet = startMeeting(pcm(0.5, 1.0, 1.0, 1.5, 1.0))
        val details = MyApplication.daoSession.meetDetailsRecordDao
        waitFor("answers saved", step = 250) { details.loadAll().let { it.size == 2 && it.all { d -> d.aiAnswerText.isNotEmpty() } } }
        details.loadAll().forEach { assertTrue(it.aiAnswerText.contains("针对“${it.recognitionText}”")) }
        // Rows show each answer after a number and a colon starting from 1; the prefix is cut off
        // before comparing.
        val shown = rows(meet.vb.recycleAnswer).mapIndexed { i, row ->
            text(ItemAutoAnswerBinding.bind(row).itemText).removePrefix("${i + 1}:")
        }
        // Compared as sets, so the order of the two answers is not checked.
        assertEquals(details.loadAll().map { it.aiAnswerText }.toSet(), shown.toSet())

        // Long-pressing an answer opens the report dialog, where the second tag is chosen as the
        // reason.
        rows(meet.vb.recycleAnswer)[0].performLongClick()
        idle()
        val report = dialog()
        click(rows(report.findViewById<RecyclerView>(R.id.recycle_tag)!!)[1])
        report.findViewById<EditText>(R.id.ed_content)!!.setText("答非所问")
        report.tap(R.id.tv_submit)
        waitFor("report sent") { !report.isShowing }
        val reason = app.resources.getStringArray(R.array.report_data)[1]
        // The feedback joins answer, reason and description in this fixed layout.
        assertEquals("举报回答内容：${shown[0]}==> 举报原因：$reason==> 举报描述：答非所问",
            server.feedbacks().single().content())
        assertEquals(app.getString(R.string.submit_success), toast())
    }

    @Test
    fun testMeetingTranscribesBillsEveryTenSecondsAndEnds() {
        login()
        giveTime()
        // TestMeetActivity takes its speech token through the intent, so a token is fetched first.
        var fetched: MicrosoftToken? = null
        MicrosoftTokenHelper.fetchToken(object : MicrosoftTokenCallback {
            override fun onSuccess(token: MicrosoftToken) {
                fetched = token
            }
            override fun onFailure(code: Int, message: String?) {}
        })
        waitFor("token") { fetched != null }
        val token = fetched!!
        val audio = pcm(0.5, 2.0, 1.5, 2.0, 1.5)
        microphone(audio)
        val meet = launch(TestMeetActivity::class.java, Intent(app, TestMeetActivity::class.java)
            .putExtra("token", token.token).putExtra("area", token.area))
        val inserted = insertions(meet)
        // A consume starts at once, and the recognizer uses the token it was given.
        waitFor("charge and recognizer") { server.consumes().size == 1 && meet.speechRecognizer != null }
        assertEquals(token.token, meet.speechRecognizer!!.authorizationToken)
        // Billing comes at 10 s and not before.
        waitFor("nine seconds", step = 1000) { text(meet.vb.tvTime) == "00:00:09" }
        assertFalse(server.log().any { it.contains("update_consume") })
        waitFor("ten seconds", step = 1000) { text(meet.vb.tvTime) == "00:00:10" }
        waitFor("billed") { server.log().contains("POST /api/v1/consume/update_consume 200") }
        assertTrue(user().timePackage < 3600)
        waitFor("two sentences") { transcript(meet).size == 2 }
        // Recognition only: the test meeting shows no translation.
        assertEquals((1..2).map { "utterance $it (2.0 s)" to "" }, transcript(meet))
        assertEquals(2, inserted())
        click(meet.vb.back)
        dialog().tap(R.id.sure)
        waitFor("ended") { meet.isFinishing }
        assertEquals(2, server.consumes().single().status)
        // The recording lands in WavRecord, less the 8000-byte first read.
        val wav = File(app.filesDir, "WavRecord").listFiles()!!.single().readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals(audio.size - 8000 + 44, wav.size)
    }
}
