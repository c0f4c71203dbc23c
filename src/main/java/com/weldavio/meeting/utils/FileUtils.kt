/*
 * Stateless helpers for the app's recording and image files. They check whether a file exists,
 * build a path for a new WAV under the app's private files directory, delete files, write text,
 * read the display name of an image Uri, and copy a recording into the public Downloads folder.
 * The copy uses MediaStore in one method and a direct path to the Downloads directory in the
 * other. createWavFile needs MyApplication.instance to be set. Most helpers report failure by
 * returning false, null or "" or by doing nothing, but the copy methods and the open step of
 * writeTxtToFile can throw to the caller.
 */
package com.weldavio.meeting.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.weldavio.meeting.base.MyApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
    /**
     * Any exception raised while checking is treated as the file not existing.
     */
    fun fileIsExists(fileName: String): Boolean {
        return try {
            val file = File(fileName)
            file.exists()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Only builds a path and creates no file. The name has the form record_yyyyMMdd_HH_mm_ss.wav,
     * so two calls in the same second give the same path. Returns "" if the directory cannot be
     * made.
     */
    fun createWavFile(): String {
        val dataDir = File(MyApplication.instance.filesDir, "WavRecord")
        if (!dataDir.exists()) {
            val mkdirs = dataDir.mkdirs()
            if (!mkdirs) return ""
        }
        val formatter = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE)
        val date = Date(System.currentTimeMillis())
        val fileName = "record_${formatter.format(date)}.wav"
        val file = File(dataDir, fileName)
        return file.absolutePath
    }

    fun getImageFileNameFromUri(context: Context, uri: Uri): String? {
        val type = context.contentResolver.getType(uri)
        // An unknown or non-image MIME type returns null before the scheme is looked at.
        if (type == null || !type.startsWith("image/")) {
            return null
        }
        when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                // Takes DISPLAY_NAME from the first row. A missing column, an empty cursor or a
                // null cursor falls through to null.
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (cursor.moveToFirst() && nameIndex >= 0) {
                        return cursor.getString(nameIndex)
                    }
                }
            }

            ContentResolver.SCHEME_FILE -> {
                val path = uri.path ?: return null
                return File(path).name
            }
        }
        return null
    }

    fun deleteFile(filePath: String?): Boolean {
        if (filePath == null) return false
        // The trim drops whitespace and control characters, so a path made only of them is
        // rejected.
        if (filePath.trim { it <= ' ' }.isEmpty()) return false
        val file = File(filePath)
        // Directories and missing files return false without an attempt to delete.
        return file.isFile && file.exists() && file.delete()
    }

    /**
     * Overwrites the file with content as UTF-8. A file that cannot be opened throws
     * FileNotFoundException to the caller. Closing osw also closes outputStream, so the second
     * close has no further effect.
     */
    fun writeTxtToFile(content: String?, file: File?) {
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw e
        }
        val osw = OutputStreamWriter(outputStream!!, StandardCharsets.UTF_8)
        try {
            // An IOException while writing is printed, not rethrown, and the writer is still
            // closed below.
            osw.write(content)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            osw.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (outputStream != null) {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses MediaStore.Downloads, which exists from API 29. If insert returns null or no stream
     * opens, nothing is copied and nothing signals it.
     */
    fun copyWavToDownload(context: Context, filePath: String) {
        val srcFile = File(filePath)
        if (!srcFile.exists()) return

        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, srcFile.name)
            put(MediaStore.Downloads.MIME_TYPE, "audio/x-wav")
            put(
                MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS
            )
        }

        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        uri?.let {
            resolver.openOutputStream(it)?.use { output ->
                FileInputStream(srcFile).use { input ->
                    input.copyTo(output)
                }
            }
        }
    }

    /**
     * Writes straight into the public Downloads directory, and FileOutputStream overwrites any
     * file there with the same name. A missing source returns silently.
     */
    @Throws(FileNotFoundException::class)
    fun copyWavToDownloadLegacy(filePath: String) {
        val srcFile = File(filePath)
        if (!srcFile.exists()) return

        val downloadDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The result of mkdirs is not checked; if the directory is still missing, FileOutputStream
        // throws the declared FileNotFoundException.
        if (!downloadDir.exists()) downloadDir.mkdirs()

        val destFile = File(downloadDir, srcFile.name)

        FileInputStream(srcFile).use { input ->
            FileOutputStream(destFile).use { output ->
                input.copyTo(output)
            }
        }
    }

}
