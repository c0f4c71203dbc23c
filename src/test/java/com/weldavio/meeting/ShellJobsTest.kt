/*
 * Drives the app's shell screens under Robolectric against the JobTest server: customer contact,
 * feedback with and without an image, line selection, About, cache clearing and version checks.
 * Each test launches or follows activities and taps their bound views. It waits with waitFor on
 * server records, toasts or dialogs, then asserts on view text, server data and started intents.
 * PickedImages serves cache-dir files through content URIs, so the feedback picker result can
 * point at a real PNG. served reads JSON from the same server endpoints the app uses, so expected
 * values are not hard-coded.
 */
package com.weldavio.meeting

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.KeyEvent
import android.view.View
import com.weldavio.meeting.activity.AboutUsActivity
import com.weldavio.meeting.activity.CustomerActivity
import com.weldavio.meeting.activity.FeedbackActivity
import com.weldavio.meeting.activity.LineActivity
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.activity.MineActivity
import com.weldavio.meeting.databinding.ItemLineBinding
import com.weldavio.meeting.dialog.ClearCacheDialog
import com.weldavio.meeting.dialog.UpdateDialog
import com.weldavio.meeting.utils.MkManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileNotFoundException

/** Test code alone: the picker's document provider, serving files of the cache dir as images. */
class PickedImages : ContentProvider() {
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    /**
     * Projection, selection and sort arguments are ignored; the single row always holds the
     * display name and the file's byte length.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf(uri.lastPathSegment, file(uri).length()))
        }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Robolectric's legacy graphics decode no image from a descriptor, so the preview (main thread) gets none.
        if (Looper.myLooper() == Looper.getMainLooper()) throw FileNotFoundException("no preview decoder")
        // Off the main thread the upload gets a read-only descriptor on the real file, so the
        // bytes sent are exactly those of shot.png.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    }
    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

class ShellJobsTest : JobTest() {

    /**
     * The URL is joined by plain concatenation, so path takes no leading slash. The call blocks,
     * the whole body is parsed as one JSON object, and use closes the response.
     */
    private fun served(path: String) = OkHttpClient().newCall(Request.Builder().url(server.url() + path).build())
        .execute().use { JSONObject(it.body!!.string()) }

    /**
     * Launches Mine, taps the entry view the lambda picks, and returns the activity started by
     * that tap, as follow resolves it for cls.
     */
    private fun <T : Activity> openFromMine(entry: (MineActivity) -> View, cls: Class<T>): T {
        click(entry(launch(MineActivity::class.java)))
        return follow(cls)
    }

    /**
     * Looks the id up in the most recently created dialog; the !! fails the test if that dialog
     * has no such view.
     */
    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!

    @Test
    fun customerServiceShowsQrAndEmailAndCopiesIt() {
        val main = launch(MainActivity::class.java)
        // The first row of the home list opens customer service.
        click(rows(main.vb.recycleIns)[0])
        val customer = follow(CustomerActivity::class.java)
        val email = served("api/v1/operation/new_contact").getJSONObject("data").getString("email")
        waitFor("contact") { text(customer.vb.tvGmail) == email }
        waitFor("QR image") { customer.vb.igCode.drawable != null }
        // The QR image must have been fetched from the static path with status 200, as the server
        // log records it.
        assertTrue(server.log().any { it.startsWith("GET /static/contact_qr.png 200") })
        click(customer.vb.mcGmail)
        // Tapping the email card copies it; the first clip item must equal the served address.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(email, clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.copy_success), toast())
    }

    @Test
    fun feedbackWithImageGoesToOssThenToTheServer() {
        login()
        // Registers PickedImages under the authority picked.images, so the URI returned from the
        // picker resolves.
        Robolectric.setupContentProvider(PickedImages::class.java, "picked.images")
        val shot = File(app.cacheDir, "shot.png")
        // An 8x8 PNG in cacheDir gives the upload real bytes to compare against the stored object.
        shot.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val feedback = openFromMine({ it.vb.tvFeedback }, FeedbackActivity::class.java)
        feedback.vb.edContent.setText("录音偶尔中断")
        feedback.vb.edContact.setText("user@example.com")
        click(feedback.vb.igUpload)
        // The upload tap starts a picker for result; answering it with RESULT_OK and the content
        // URI acts as choosing shot.png.
        val picker = shadowOf(feedback).nextStartedActivityForResult
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://picked.images/shot.png")))
        click(feedback.vb.tvSubmit)
        waitFor("feedback") { server.feedbacks().isNotEmpty() }
        // The object key is meeting-feedback/, then the user's code, a dash and the file name.
        val key = "meeting-feedback/" + user().userCode + "-shot.png"
        assertTrue(shot.readBytes().contentEquals(server.objects()[key]))
        val sent = server.feedbacks().single()
        assertEquals(listOf("录音偶尔中断", "user@example.com"), listOf(sent.content, sent.contact))
        assertEquals("http://" + key.replace("/", ".${server.url().removePrefix("http://")}"), sent.imgUrl)
        waitFor("closed") { feedback.isFinishing }
    }

    @Test
    fun feedbackNeedsTextAndPostsWithoutImage() {
        login()
        val feedback = openFromMine({ it.vb.tvFeedback }, FeedbackActivity::class.java)
        // Empty content is rejected with the submit_null toast.
        click(feedback.vb.tvSubmit)
        assertEquals(app.getString(R.string.submit_null), toast())
        feedback.vb.edContent.setText("好用")
        click(feedback.vb.tvSubmit)
        waitFor("feedback") { server.feedbacks().isNotEmpty() }
        // Without a picked image the feedback is still posted, with an empty imgUrl.
        assertEquals("", server.feedbacks().single().imgUrl)
    }

    @Test
    fun lineProbesEachHostAndTheTappedOneServesLaterCalls() {
        // Starts from a BaseUrl that does not answer, so the later version check can only succeed
        // once the tapped line has replaced it.
        MkManager.saveValue("http://127.0.0.1:9/", "BaseUrl")
        val mine = launch(MineActivity::class.java)
        click(mine.vb.tvLine)
        val line = follow(LineActivity::class.java)
        // Probing is finished once the loading dialog is gone.
        waitFor("lines probed") { !loadingShown() }
        val config = served("meeting-network.json").getJSONArray("data")
        val items = rows(line.vb.recycle).map { ItemLineBinding.bind(it) }
        // Rows keep the config's order and show its names.
        assertEquals((0 until config.length()).map { config.getJSONObject(it).getString("name") }, items.map { text(it.itemName) })
        // Ping text such as "120ms" is parsed to a number and banded at 150, 400 and 800. So 120
        // gives color_81DD52, 500 gives color_aa5200 and 900 gives color_ff464e.
        val delay = text(items[0].itemPing).removeSuffix("ms").toLong()
        val band = when { delay < 150 -> R.color.color_81DD52; delay < 400 -> R.color.color_ffcc66
            delay < 800 -> R.color.color_aa5200; else -> R.color.color_ff464e }
        assertEquals(app.getColor(band), items[0].itemPing.currentTextColor)
        // Rows 1 and 2 fail their probe; they show the not-available text in the last band's
        // colour.
        for (i in 1..2) {
            assertEquals(app.getString(R.string.line_not_available), text(items[i].itemPing))
            assertEquals(app.getColor(R.color.color_ff464e), items[i].itemPing.currentTextColor)
        }
        // Before any tap, only the second row is selected.
        assertEquals(listOf(false, true, false), items.map { it.itemSelect.isSelected })
        click(items[0].root)
        // Tapping row 0 stores that line's URL as BaseUrl, which must equal the server URL.
        assertEquals(server.url(), MkManager.getValue("BaseUrl", ""))
        assertTrue(ItemLineBinding.bind(rows(line.vb.recycle)[0]).itemSelect.isSelected)
        click(mine.vb.tvCheckUpdate)
        // The success toast shows the check went to the newly chosen host.
        waitFor("version from the chosen line") { toast() == app.getString(R.string.version_success) }
    }

    @Test
    fun lineConfigUnreachableOrEmptyHidesLoading() {
        // One config URL does not answer, and the other answers without any lines. Both must end
        // with loading hidden and an empty list.
        for (config in listOf("http://127.0.0.1:9/meeting-network.json", server.url() + "api/v1/country/list?keyword=none")) {
            MkManager.saveValue(config, "LineConfigUrl")
            val line = launch(LineActivity::class.java)
            waitFor("loading hidden for $config") { !loadingShown() }
            assertEquals(0, line.vb.recycle.adapter!!.itemCount)
        }
    }

    @Test
    fun aboutShowsVersionName() {
        val mine = launch(MineActivity::class.java)
        click(mine.vb.tvAboutUs)
        val about = follow(AboutUsActivity::class.java)
        // The version name 1.0.9 is formatted into the version string.
        assertEquals(app.getString(R.string.version, "1.0.9"), text(about.vb.version))
        // About closed outside AppManager leaves its stack, so back on Mine closes Mine.
        close(about)
        mine.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(mine.isFinishing)
    }

    @Test
    fun clearCacheShowsSizeAndEmptiesIt() {
        val mine = launch(MineActivity::class.java)
        click(mine.vb.tvClearCache)
        assertEquals(app.getString(R.string.no_cache), toast())
        File(app.cacheDir, "pages").mkdirs()
        // 2048 bytes show as 2.0KB (2048 / 1024 = 2.0) in the dialog's size line.
        File(app.cacheDir, "pages/page.bin").writeBytes(ByteArray(2048))
        click(mine.vb.tvClearCache)
        val dialog = ShadowDialog.getLatestDialog() as ClearCacheDialog
        assertTrue(text(dialogView(R.id.tv_cache)).endsWith(app.getString(R.string.now_cache, "2.0KB")))
        click(dialogView(R.id.tv_sure))
        waitFor("cleared") { toast() == app.getString(R.string.clear_cache_success) }
        assertFalse(dialog.isShowing)
        // Confirming deletes everything under cacheDir, the pages directory included.
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun versionCheckInMine() {
        val mine = launch(MineActivity::class.java)
        click(mine.vb.tvCheckUpdate)
        waitFor("same version") { toast() == app.getString(R.string.version_success) }
        // Raising build to 110 and version to 1.1.0 on the served version object makes the next
        // check offer an update that can still be cancelled.
        server.version().addProperty("build", 110)
        server.version().addProperty("version", "1.1.0")
        click(mine.vb.tvCheckUpdate)
        waitFor("update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertEquals(server.version().get("content").asString, text(dialogView(R.id.desc)))
        assertEquals(View.VISIBLE, dialogView(R.id.cancel).visibility)
        click(dialogView(R.id.sure))
        val browser = shadowOf(app).nextStartedActivity
        // The confirm button opens a VIEW intent on the server's download page.
        assertEquals(Intent.ACTION_VIEW to server.url() + "static/download.html", browser.action to browser.dataString)
    }

    @Test
    fun homeForcesUpdateBelowMinBuild() {
        // With min_build 110, launching Main alone shows the update dialog, with no cancel button
        // and not cancelable.
        server.version().addProperty("build", 111)
        server.version().addProperty("min_build", 110)
        server.version().addProperty("version", "1.1.1")
        launch(MainActivity::class.java)
        waitFor("update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertEquals(View.GONE, dialogView(R.id.cancel).visibility)
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
    }
}
