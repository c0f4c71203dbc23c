package com.weldavio.meeting

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldavio.meeting.base.AppManager
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.utils.GlobalPopupManager
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.LoadingManager
import com.weldavio.meeting.utils.MkManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * Base of the job tests: the app as its manifest starts it (Robolectric creates MyApplication), the
 * stand-in server in-process on a free port, and the app's three URL settings pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    lateinit var server: StubServer
    private val controllers = mutableListOf<ActivityController<*>>()
    open val loginMode = "password"
    open val agreed = true
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start(0, loginMode)
        MkManager.saveValue(server.url(), "BaseUrl")
        MkManager.saveValue(server.url(), "AiFileUrl")
        MkManager.saveValue(server.url() + "meeting-network.json", "LineConfigUrl")
        MkManager.saveValue(agreed, "IS_AGREE")
        // what MyApplication starts once consent is stored (the crash reporter is left out of tests)
        if (agreed) MyApplication.instance.initWechat()
    }

    @After
    fun stopAll() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        LoadingManager.hideLoading()
        GlobalPopupManager.reset()
        AppManager::class.java.getDeclaredField("activityStack").apply { isAccessible = true }
            .set(null, java.util.Stack<Activity>())
        server.stop()
    }

    /** Starts an activity the way the system does after startActivity, and keeps it to close after the test. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val c = Robolectric.buildActivity(cls, intent).setup()
        controllers += c
        idle()
        return c.get()
    }

    /** Launches the activity the app asked for last (asserting its class). */
    fun <T : Activity> follow(cls: Class<T>): T {
        val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")
        if (next.component?.className != cls.name) throw AssertionError("started ${next.component}, not $cls")
        return launch(cls, next)
    }

    /** Brings a launched activity back to the front, as when the screen above it closes. */
    fun resume(activity: Activity) {
        controllers.last { it.get() === activity }.pause().resume()
        idle()
    }

    /** Closes a launched activity as the system may, with a plain finish, and destroys it. */
    fun close(activity: Activity) {
        activity.finish()
        controllers.last { it.get() === activity }.pause().stop().destroy()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (advancing its clock by step) until cond holds; real threads answer meanwhile. */
    fun waitFor(what: String = "condition", step: Long = 0, timeoutMs: Long = 8000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            if (step > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step)) else idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun click(v: View) {
        v.performClick()
        idle()
    }

    fun text(v: View) = (v as TextView).text.toString()

    /** Logs in a seed account through the server's login endpoint and stores it as LoginActivity does. */
    fun login(phone: String = "13800000001", password: String = "123456") {
        val body = JSONObject().put("country_code", "86").put("phone", phone).put("password", password)
        val res = OkHttpClient().newCall(
            Request.Builder().url(server.url() + "api/v1/user/account/login")
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()) }
        val data = res.getJSONObject("data")
        MkManager.saveValue("Bearer " + data.getString("token"), "TOKEN")
        MkManager.saveValue(data.getJSONObject("user").toString(), "USER_INFO")
        MkManager.saveValue(true, "IS_GET_USER_SUCCESS")
        MkManager.saveValue(true, "IS_LOGIN")
    }

    fun user(phone: String = "13800000001") = server.users().first { it.phone == phone }

    /** Calls a route of the server with the stored token, as the app does; returns the envelope's data. */
    fun api(path: String, body: JSONObject? = null): Any {
        val req = Request.Builder().url(server.url() + "api/v1/" + path).header("Authorization", MkManager.getValue("TOKEN", ""))
        if (body != null) req.post(body.toString().toRequestBody("application/json".toMediaType()))
        return OkHttpClient().newCall(req.build()).execute().use { JSONObject(it.body!!.string()).get("data") }
    }

    /** Test code alone pays: an order for the goods, marked paid on the server. */
    fun buy(goodsId: Int, payMethod: Int = 3) = server.markPaid(
        (api("order/create", JSONObject().put("goods_id", goodsId).put("pay_method", payMethod)) as JSONObject).getString("order_no"))

    /** Lays a list out tall enough for every row and returns the rows. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    fun <T> gson(json: String, cls: Class<T>): T = JsonUtils.gson.fromJson(json, cls)
}
