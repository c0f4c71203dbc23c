package com.weldavio.meeting.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * A duration in seconds as "HH:mm:ss"; hours keep counting past 24, so 90000 gives "25:00:00".
     */
    fun formatTime(seconds: Int): String {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /**
     * An epoch time in ms as a local date and time, e.g. "2024-05-01 09:30".
     */
    fun formatTime(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(time))
    }

    /**
     * Elapsed ms as "HH:mm:ss", the meeting timer.
     */
    fun formatTimeShow(time: Long): String {
        return formatTime((time / 1000).toInt())
    }

    fun getNowTime(): Long {
        return System.currentTimeMillis()
    }

    /**
     * The current local time as a record name, e.g. "2024-05-01 09_30_15" (no ':' so it also
     * serves as a file name).
     */
    fun getDate(): String {
        return SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US).format(Date())
    }

    /**
     * A player position in ms as "mm:ss", e.g. 65000 gives "01:05"; minutes keep counting past 60.
     */
    fun convertTime(time: Int): String {
        val seconds = time / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * The server's created_at ("yyyy-MM-dd HH:mm:ss" or ISO "yyyy-MM-ddTHH:mm:ss...") shown as
     * "yyyy-MM-dd HH:mm". Text in neither form is returned as it is.
     */
    fun formatDate(date: String): String {
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        input.isLenient = false
        return try {
            // parse reads only the leading "yyyy-MM-dd HH:mm", so the rest (seconds, zone) drops.
            input.format(input.parse(date.replace('T', ' '))!!)
        } catch (e: ParseException) {
            date
        }
    }
}
