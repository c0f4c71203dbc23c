/*
 * Static helpers for the meeting database and for device I/O. The record functions reach the DAOs
 * through MyApplication.daoSession and tie rows together with one key: a meeting's fileId is its
 * own key and also the recordId of its detail sentences and manual answers, which deleteMeetRecord
 * deletes by. The other helpers export text and WAV files into Downloads, build page URLs from the
 * BaseUrl setting, open the browser and copy to the clipboard.
 */
package com.weldavio.meeting.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.hjq.toast.ToastUtils
import com.weldavio.meeting.R
import com.weldavio.meeting.base.MyApplication
import com.weldavio.meeting.greendao.AnswerManualRecordDao
import com.weldavio.meeting.greendao.MeetDetailsRecordDao
import com.weldavio.meeting.greendaoModel.AnswerManualRecord
import com.weldavio.meeting.greendaoModel.MeetDetailsRecord
import com.weldavio.meeting.greendaoModel.MeetRecord
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets

object CommonUtils {

    /**
     * Saves a new meeting. fileId (ms) is its key and the recordId of its details and answers;
     * translateType is 1 when the meeting translates, else 0.
     */
    fun addMeetRecord(fileId: Long, filePath: String, name: String) {
        // IS_TRANSLATE defaults to true, so an unset setting stores 1.
        val translateType = if (MkManager.getValue("IS_TRANSLATE", true)) 1 else 0
        // A plain insert, so a fileId already in the table makes SQLite reject the row.
        MyApplication.daoSession.meetRecordDao.insert(MeetRecord(fileId, name, filePath, translateType))
    }

    /**
     * Saves one final sentence of meeting fileId; its AI answer starts empty and is set by
     * addAiAnswer.
     */
    fun addMeetDetailsRecord(detailsId: Long, fileId: Long, recognition: String, translation: String) {
        MyApplication.daoSession.meetDetailsRecordDao.insert(
            MeetDetailsRecord(detailsId, fileId, recognition, translation, "")
        )
    }

    fun addAiAnswer(detailsId: Long, aiText: String) {
        val dao = MyApplication.daoSession.meetDetailsRecordDao
        // If no row exists for detailsId, the answer is dropped without error.
        val record = dao.load(detailsId) ?: return
        // Replaces the whole stored answer, so callers pass the full text rather than one streamed
        // piece.
        record.aiAnswerText = aiText
        dao.update(record)
    }

    /**
     * Saves a manual question and its answer under meeting fileId, keyed by the current time.
     */
    fun addAnswerRecord(fileId: Long, question: String, answer: String) {
        MyApplication.daoSession.answerManualRecordDao.insert(
            AnswerManualRecord(DateUtils.getNowTime(), fileId, question, answer)
        )
    }

    /**
     * Deletes the meeting with its details, its manual answers and its WAV file.
     */
    fun deleteMeetRecord(fileId: Long) {
        val session = MyApplication.daoSession
        // The file path is read before the meeting row is deleted at the end, because the path is
        // stored only in that row; a missing meeting skips the file.
        session.meetRecordDao.load(fileId)?.let { FileUtils.deleteFile(it.filePath) }
        // A bulk SQL delete by recordId; entities already cached in the session stay there.
        session.meetDetailsRecordDao.queryBuilder()
            .where(MeetDetailsRecordDao.Properties.RecordId.eq(fileId))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        session.answerManualRecordDao.queryBuilder()
            .where(AnswerManualRecordDao.Properties.RecordId.eq(fileId))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        session.meetRecordDao.deleteByKey(fileId)
    }

    fun renameMeetRecord(fileId: Long, name: String) {
        val dao = MyApplication.daoSession.meetRecordDao
        // An unknown fileId renames nothing.
        val record = dao.load(fileId) ?: return
        record.name = name
        dao.update(record)
    }

    /**
     * Writes text as a UTF-8 .txt into Downloads: through MediaStore from API 29, else into the
     * public Downloads folder.
     */
    fun exportText(text: String, fileName: String) {
        // Uses the Application context rather than one passed in by the caller.
        val context = MyApplication.instance
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                    put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                // A null Uri skips the write without any report, and a null stream does the same.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                uri?.let {
                    // use closes the stream even if write throws.
                    resolver.openOutputStream(it)?.use { output ->
                        output.write(text.toByteArray(StandardCharsets.UTF_8))
                    }
                }
            } else {
                val downloadDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // Creates the Downloads folder first if it is absent.
                if (!downloadDir.exists()) downloadDir.mkdirs()
                FileUtils.writeTxtToFile(text, File(downloadDir, fileName))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun copyWavAuto(context: Context, filePath: String) {
        try {
            // API 29 and up goes through FileUtils.copyWavToDownload with the context; older
            // versions use the legacy copy by path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileUtils.copyWavToDownload(context, filePath)
            } else {
                FileUtils.copyWavToDownloadLegacy(filePath)
            }
        } catch (e: IOException) {
            // Only IOException is caught; any other exception reaches the caller.
            e.printStackTrace()
        }
    }

    /**
     * Resolves a relative page such as "static/agreement.html" against the BaseUrl setting;
     * absolute http(s) URLs pass through.
     */
    fun getUrl(path: String): String {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path
        }
        val baseUrl = MkManager.getValue("BaseUrl", "https://meeting.example/")
        return baseUrl + path.removePrefix("/")
    }

    fun openInBrowser(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the URL, a toast is shown instead of letting startActivity's
            // exception escape.
            ToastUtils.show(context.getString(R.string.open_Browser_fail))
        }
    }

    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the current clip with a plain-text clip labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.show(context.getString(R.string.copy_success))
    }
}
