/*
 * Runs the app's account screens end to end under Robolectric against the in-process StubServer
 * that JobTest starts. Each test launches activities, clicks views and waits on the main looper
 * while the server answers on real threads. It then checks both the screen and the server's own
 * state: users, stored files and the request log. AccountJobsTest runs against the server's
 * password login mode, and AccountSmsJobsTest switches it to SMS codes. PickedFiles feeds the
 * document picker a name, a reported size and some content, so the upload limit can be tested
 * without a large file.
 */
package com.weldavio.meeting

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.weldavio.meeting.activity.LoginActivity
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.activity.MineActivity
import com.weldavio.meeting.activity.SelectCountryActivity
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.base.WebActivity
import com.weldavio.meeting.databinding.ItemInstructionsBinding
import com.weldavio.meeting.dialog.PrivacyDialog
import com.weldavio.meeting.dialog.SelectMeetDialog
import com.weldavio.meeting.dialog.TipsDialog
import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.utils.MkManager
import com.weldavio.meeting.utils.UserUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.time.Duration

/** Home, privacy consent, web pages, login (password mode here), Mine, meeting type, resume. */
class AccountJobsTest : JobTest() {

    @Test
    fun startShowsInstructionsAndUserResume() {
        login()
        // Sets the resume on the server's user record, so the user-info request made by
        // MainActivity returns it.
        user().resume = mapOf("resume_id" to "file-1", "resume_name" to "cv.pdf", "created_at" to "2024-05-01 09:30:00")
        val main = launch(MainActivity::class.java)
        assertTrue(MyApplication.daoSession.meetRecordDao.queryBuilder().list().isEmpty())
        // The instruction list always has three rows, and its first row shows main_ins_desc1.
        assertEquals(3, main.vb.recycleIns.adapter!!.itemCount)
        assertEquals(app.getString(R.string.main_ins_desc1),
            ItemInstructionsBinding.bind(rows(main.vb.recycleIns)[0]).itemDesc.text.toString())
        // User info arrives from the server on another thread, so the file name is polled rather
        // than read at once.
        waitFor("user info") { text(main.vb.tvFileName) == "cv.pdf" }
        assertEquals(app.getString(R.string.upload_notes_tips_y), text(main.vb.tvFileDesc))
        assertEquals(View.VISIBLE, main.vb.tvDelete.visibility)
    }

    @Test
    fun privacyConsentLinksDisagreeAndAgreeOnce() {
        // With consent cleared, MainActivity shows PrivacyDialog instead of its normal start.
        MkManager.saveValue(false, "IS_AGREE")
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        val first = launch(MainActivity::class.java)
        val desc = shown<PrivacyDialog>().requireViewById<TextView>(R.id.desc)
        (desc.text as Spanned).getSpans(0, desc.length(), ClickableSpan::class.java).forEach { it.onClick(desc) }
        // The order of the two started pages is not fixed, so the test compares them as a set.
        val pages = List(2) { shadowOf(app).nextStartedActivity.getStringExtra("url") }
        assertEquals(setOf("static/agreement.html", "static/privacy.html"), pages.toSet())
        click(shown<PrivacyDialog>().requireViewById(R.id.disagree))
        assertTrue(first.isFinishing)

        launch(MainActivity::class.java)
        val dialog = shown<PrivacyDialog>()
        click(dialog.requireViewById(R.id.agree))
        Thread.setDefaultUncaughtExceptionHandler(handler) // the crash reporter started on agree would end the test JVM
        assertFalse(dialog.isShowing)
        assertTrue(MkManager.getValue("IS_AGREE", false))
        launch(MainActivity::class.java)
        // Only the first two launches showed the dialog; after agreeing, the third launch adds
        // none, so the count stays at two.
        assertEquals(2, ShadowDialog.getShownDialogs().filterIsInstance<PrivacyDialog>().size)
    }

    @Test
    fun webPageComesFromTheServer() {
        val main = launch(MainActivity::class.java)
        click(main.vb.tvMine)
        click(follow(MineActivity::class.java).vb.tvCommonProblem)
        val web = follow(WebActivity::class.java)
        assertEquals(app.getString(R.string.common_problem), text(web.vb.header.title))
        val url = shadowOf(web.vb.webView).lastLoadedUrl
        // The help page URL is the configured base URL plus a static path, and the GET below
        // proves the server really serves it.
        assertEquals(server.url() + "static/help&support.html", url)
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
    }

    @Test
    fun passwordLoginAsksForTheAgreementTick() {
        val main = launch(MainActivity::class.java)
        click(main.vb.igbStartMeet)
        val login = follow(LoginActivity::class.java)
        // The login method comes from the server, so the password layout only appears after that
        // answer.
        waitFor("login method") { login.vb.linPassword.visibility == View.VISIBLE }
        assertEquals(View.GONE, login.vb.linCode.visibility)
        login.vb.edPhone.setText("13800000002")
        login.vb.edPassword.setText("meet2024")
        // Logging in without the agreement tick shows TipsDialog; its sure button ticks igbAgree
        // and goes on to log in.
        click(login.vb.tvLogin)
        val tips = shown<TipsDialog>()
        assertEquals(app.getString(R.string.please_login_agree), text(tips.requireViewById(R.id.desc)))
        click(tips.requireViewById(R.id.sure))
        assertTrue(login.vb.igbAgree.isSelected)
        waitFor("login") { login.isFinishing }
        // The stored token is "Bearer " followed by 48 lowercase hex characters.
        assertTrue(MkManager.getValue("TOKEN", "").matches(Regex("Bearer [0-9a-f]{48}")))
        assertEquals("13800000002", UserUtils.getUserBean()!!.phone)
        assertTrue(UserUtils.isLogin())
    }

    @Test
    fun mineShowsAccountRefreshesCopiesAndLogsOut() {
        login()
        val mine = openMine()
        assertEquals("演示用户", text(mine.vb.tvName))
        val code = user().userCode
        assertEquals(app.getString(R.string.mine_id, code), text(mine.vb.tvId))
        assertEquals("00:00:00", text(mine.vb.tvTime))
        // 1800 of 3600 seconds left; after the refresh tvTime shows 1800 s as "00:30:00" and the
        // bar shows 1800 × 100 / 3600 = 50.
        user().apply { timePackage = 1800; totalTimePackage = 3600 }
        mine.vb.sRefresh.autoRefresh()
        waitFor("refresh", step = 100) { text(mine.vb.tvTime) == "00:30:00" }
        // Advances the main looper clock one second before the progress bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(50, mine.vb.pbTime.progress)

        click(mine.vb.tvCopy)
        assertEquals(code, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.copy_success), toast())

        click(mine.vb.igbExit)
        waitFor("logout") { toast() == "已退出登录" }
        assertFalse(UserUtils.isLogin())
        // The default "?" tells a token cleared to "" apart from a missing key.
        assertEquals("", MkManager.getValue("TOKEN", "?"))
        assertEquals(app.getString(R.string.please_login), text(mine.vb.tvId))
    }

    @Test
    fun logOffAsksFirstThenTheServerDeletesTheUser() {
        // Logs in the second seed account, the one this test expects the server to delete.
        login("13800000002", "meet2024")
        val mine = openMine()
        click(mine.vb.header.igbRight)
        val tips = shown<TipsDialog>()
        assertEquals(app.getString(R.string.log_off_tips), text(tips.requireViewById(R.id.desc)))
        click(tips.requireViewById(R.id.sure))
        waitFor("log off") { !UserUtils.isLogin() }
        assertTrue(server.users().none { it.phone == "13800000002" })
        assertEquals(View.GONE, mine.vb.header.igbRight.visibility)
    }

    @Test
    fun withoutTheServerLogOffKeepsTheUserButLogoutEndsTheSession() {
        login()
        val mine = openMine()
        // With the server down, the log-off request fails and the user stays logged in; logout
        // still clears the session without any reply.
        server.stop()
        click(mine.vb.header.igbRight)
        click(shown<TipsDialog>().requireViewById(R.id.sure))
        waitFor("log off failure") { toast() == app.getString(R.string.logoff_fail) }
        assertTrue(UserUtils.isLogin())
        click(mine.vb.igbExit)
        waitFor("logout") { !UserUtils.isLogin() }
        assertEquals(app.getString(R.string.please_login), text(mine.vb.tvId))
    }

    @Test
    fun unknownTokenClearsTheUserAndClosesScreensAboveHome() {
        login()
        val mine = openMine()
        // A token the server does not know makes the next refresh fail with 401, which clears the
        // stored user and finishes MineActivity.
        MkManager.saveValue("Bearer stale", "TOKEN")
        mine.vb.sRefresh.autoRefresh()
        waitFor("401", step = 100) { mine.isFinishing }
        assertEquals("用户登录信息发生异常，请重新登录", toast())
        assertFalse(UserUtils.isLogin())
        assertEquals("", MkManager.getValue("USER_INFO", "?"))
    }

    @Test
    fun baseObserverMapsFailuresToMessages() {
        val seen = mutableListOf<String>()
        val observer = object : BaseObserver<String>() {
            override fun onSuccess(baseResponse: BaseResponse<String>) { seen += "ok " + baseResponse.data }
            override fun onError(code: Int, msg: String) { seen += msg }
        }
        // Code 0 reaches onSuccess with the data, and a non-zero code passes the server's message
        // to onError.
        observer.onNext(BaseResponse(0, "成功", "data", ""))
        observer.onNext(BaseResponse(1005, "剩余时长不足，请充值", "", ""))
        // Transport exceptions never reach the server; BaseObserver maps connection failure and
        // timeout to fixed messages of its own.
        observer.onError(ConnectException())
        observer.onError(SocketTimeoutException())
        assertEquals(listOf("ok data", "剩余时长不足，请充值", "请求失败，请检查网络设置", "服务器请求超时，请稍后再试"), seen)
    }

    @Test
    fun loginOffersTheMeetingTypeAndTheChoiceGoesToTheServerAndTheStore() {
        val main = launch(MainActivity::class.java)
        // tvChange stays hidden until a user is logged in.
        assertEquals(View.GONE, main.vb.tvChange.visibility)
        click(main.vb.igbStartMeet)
        val login = follow(LoginActivity::class.java)
        waitFor("login method") { login.vb.linPassword.visibility == View.VISIBLE }
        login.vb.edPhone.setText("13800000001")
        login.vb.edPassword.setText("123456")
        click(login.vb.igbAgree)
        click(login.vb.tvLogin)
        waitFor("login") { login.isFinishing }
        // Coming back to home after login shows SelectMeetDialog.
        resume(main)
        var dialog = shown<SelectMeetDialog>()
        // Each round picks a type (2 for abroad, 3 for all), confirms it and checks that the
        // server's user, UserUtils and the home label all agree.
        for ((type, pick, label) in listOf(Triple(2, R.id.rel_abroad, R.string.meet_type_abroad), Triple(3, R.id.rel_all, R.string.ai_meet))) {
            click(dialog.requireViewById(pick))
            click(dialog.requireViewById(R.id.sure))
            waitFor("type change") { !dialog.isShowing }
            assertEquals(type, user().type)
            assertEquals(type, UserUtils.getMeetType())
            assertEquals(app.getString(label), text(main.vb.tvChange))
            assertEquals(View.VISIBLE, main.vb.tvChange.visibility)
            resume(main)
            // Once a type is chosen, resuming home does not show the dialog again; tvChange then
            // reopens it for the next round.
            assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<SelectMeetDialog>().last().isShowing)
            click(main.vb.tvChange)
            dialog = shown()
        }
        // Clearing the local user info alone hides the type label.
        UserUtils.clearUserInfo()
        assertEquals(View.GONE, main.vb.tvChange.visibility)
    }

    @Test
    fun resumeUploadsBindsShowsAndDeletes() {
        login()
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        val main = home()
        pick(main, PickedFiles.add("cv.pdf", "my resume".toByteArray()))
        waitFor("upload") { text(main.vb.tvFileName) == "cv.pdf" }
        assertEquals(app.getString(R.string.upload_success), toast())
        // Exactly one file reached the server; its bytes match the picked content, and its id is
        // bound to the user's resume.
        val stored = server.files().single()
        assertEquals("my resume", String(stored.data()))
        assertEquals(stored.id(), user().resume["resume_id"])

        click(main.vb.tvDelete)
        // Deleting restores the upload prompt and removes the resume on the server.
        waitFor("delete") { main.vb.tvDelete.visibility == View.GONE }
        assertEquals(app.getString(R.string.upload_notes), text(main.vb.tvFileName))
        assertNull(user().resume)
    }

    @Test
    fun resumeOver15MiBIsRefusedBeforeUpload() {
        login()
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        val main = home()
        // The content is empty, but the size column reports 15 × 1024 × 1024 + 1 = 15728641 bytes,
        // so only the reported size triggers the refusal.
        pick(main, PickedFiles.add("big.pdf", ByteArray(0), 15L * 1024 * 1024 + 1))
        assertEquals(app.getString(R.string.file_tips1), toast())
        // No ai/token request appears in the server log, so the size check runs before any upload
        // request.
        assertTrue(server.log().none { it.contains("ai/token") })
    }

    /** Home with the user info of a logged-in user landed. */
    private fun home(): MainActivity {
        // For the default seed account the label shows the China meeting type once user info has
        // loaded, so waiting on it means the home screen is ready.
        val main = launch(MainActivity::class.java)
        waitFor("user info") { text(main.vb.tvChange) == app.getString(R.string.meet_type_china) }
        return main
    }

    private fun openMine(): MineActivity {
        click(home().vb.tvMine)
        return follow(MineActivity::class.java)
    }

    /** Taps the upload area and answers the document picker with uri. */
    private fun pick(main: MainActivity, uri: Uri) {
        click(main.vb.linUploadFile)
        // Asserts the upload area opened the system document picker, then answers it with
        // RESULT_OK and the uri as if a file had been chosen.
        val picker = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        // Runs the activity's result handling, which reads the name and size from PickedFiles.
        idle()
    }
}

/** Login in the server's SMS mode, with the country choice, and the login mistakes the screen checks. */
class AccountSmsJobsTest : JobTest() {
    /**
     * JobTest passes this mode to StubServer.start, so the login screen shows the SMS code form
     * instead of the password form.
     */
    override val loginMode = "sms"

    @Test
    fun smsLoginWithTheChosenCountry() {
        val main = launch(MainActivity::class.java)
        val login = openLogin()
        assertEquals(View.GONE, login.vb.linPassword.visibility)
        click(login.vb.tvCountry)
        val select = follow(SelectCountryActivity::class.java)
        // The country list loads from the server; more than one row means it has landed.
        waitFor("countries") { select.vb.recycle.adapter!!.itemCount > 1 }
        select.vb.edSearch.setText("日本")
        // The search narrows the list to a single row, whose click returns the chosen country to
        // LoginActivity.
        waitFor("search") { select.vb.recycle.adapter!!.itemCount == 1 }
        click(rows(select.vb.recycle)[0])
        assertEquals("+81 日本", text(login.vb.tvCountry))

        login.vb.edPhone.setText("13800000001")
        click(login.vb.tvSend)
        waitFor("sms code") { !login.vb.tvSend.isEnabled }
        val code = server.lastSmsCode("13800000001")
        // The server logs each SMS with the chosen country prefix and the code, so the +81 here
        // proves the choice was sent.
        assertTrue(server.log().contains("SMS to +81 13800000001: code $code"))
        // The resend button counts down from 59 seconds.
        assertEquals(app.getString(R.string.send_time, 59L), text(login.vb.tvSend))
        // Each loop advances the looper clock by one second until the countdown re-enables the
        // button, within 20 seconds of wall time.
        waitFor("countdown", step = 1000, timeoutMs = 20000) { login.vb.tvSend.isEnabled }
        assertEquals(app.getString(R.string.send_code), text(login.vb.tvSend))

        login.vb.edCode.setText(code)
        click(login.vb.igbAgree)
        click(login.vb.tvLogin)
        waitFor("login") { login.isFinishing }
        assertTrue(MkManager.getValue("TOKEN", "").matches(Regex("Bearer [0-9a-f]{48}")))
        assertEquals("13800000001", UserUtils.getUserBean()!!.phone)
        assertTrue(UserUtils.isLogin())
        resume(main)
        // Skipping the type dialog keeps the default China type.
        click(shown<SelectMeetDialog>().requireViewById(R.id.skip))
        assertEquals(app.getString(R.string.meet_type_china), text(main.vb.tvChange))
        assertEquals(View.VISIBLE, main.vb.tvChange.visibility)
    }

    @Test
    fun emptyPhoneAndWrongCodeAreRefused() {
        val login = openLogin()
        // An empty phone number is refused on the device: a toast is shown and no send_sms_code
        // request reaches the server.
        click(login.vb.tvSend)
        assertEquals(app.getString(R.string.please_correct_phone), toast())
        assertTrue(server.log().none { it.contains("send_sms_code") })

        login.vb.edPhone.setText("13800000001")
        click(login.vb.tvSend)
        waitFor("sms code") { !login.vb.tvSend.isEnabled }
        // The right code plus one, wrapped at a million and padded to six digits, never matches
        // the right code; for example 999999 gives 000000.
        val wrong = "%06d".format((server.lastSmsCode("13800000001")!!.toInt() + 1) % 1_000_000)
        login.vb.edCode.setText(wrong)
        click(login.vb.igbAgree)
        click(login.vb.tvLogin)
        waitFor("error") { toast() == "验证码错误" }
        assertFalse(UserUtils.isLogin())
        assertFalse(login.isFinishing)
    }

    private fun openLogin(): LoginActivity {
        val login = launch(LoginActivity::class.java)
        // Launched directly, not from home, so the test waits for the server-chosen SMS layout.
        waitFor("login method") { login.vb.linCode.visibility == View.VISIBLE }
        return login
    }
}

/** The latest shown dialog of type D. */
private inline fun <reified D : Dialog> shown(): D = ShadowDialog.getShownDialogs().filterIsInstance<D>().last()

/** Documents for the picker: name and size as OpenableColumns; the content is registered with the resolver. */
class PickedFiles : ContentProvider() {
    companion object {
        /**
         * Keyed by display name and shared by every provider instance, so query can report a size
         * that differs from the registered content.
         */
        private val sizes = mutableMapOf<String, Long>()

        /** A picked document of the given content that reports size bytes. */
        fun add(name: String, bytes: ByteArray, size: Long = bytes.size.toLong()): Uri {
            val uri = Uri.parse("content://com.weldavio.meeting.test.files/$name")
            sizes[name] = size
            // Registers a provider under the uri's authority, so the resolver's query for the name
            // and size reaches this class.
            Robolectric.buildContentProvider(PickedFiles::class.java).create(uri.authority)
            // The content comes from the shadow resolver's registered stream, not from this
            // provider.
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, bytes.inputStream())
            return uri
        }
    }

    override fun onCreate() = true
    // Ignores the projection and selection and returns one row: the uri's last path segment as the
    // name and the size stored for it.
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            .apply { addRow(arrayOf(uri.lastPathSegment, sizes[uri.lastPathSegment])) }
    override fun getType(uri: Uri) = "application/pdf"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
