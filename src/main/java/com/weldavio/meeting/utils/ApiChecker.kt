package com.weldavio.meeting.utils

import android.os.Handler
import android.os.Looper
import com.weldavio.meeting.model.LineBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Fetches the line config and probes the server lines on worker threads. Every request answers
 * exactly once, on the main thread, unless shutdown() came first.
 */
class ApiChecker {

    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()
    private val executor: ExecutorService = Executors.newFixedThreadPool(4)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * GETs the config at url. message is the response body; available is false when the request
     * fails or the status is not 2xx.
     */
    fun checkServer(url: String, callback: Callback) {
        executor.execute {
            request(url, true) { available, delay, message ->
                callback.onResult(url, "", available, delay, 0, message)
            }
        }
    }

    /**
     * GETs each line's host at once. Any HTTP answer counts as reachable; delay is the time to it
     * in ms.
     */
    fun checkServers(lines: List<LineBean>, callback: Callback) {
        for (line in lines) {
            executor.execute {
                request(line.host, false) { available, delay, message ->
                    callback.onResult(line.host, line.name, available, delay, line.sort, message)
                }
            }
        }
    }

    private fun request(url: String, readBody: Boolean, answer: (Boolean, Long, String) -> Unit) {
        val start = System.nanoTime()
        var available = false
        val message = try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                available = !readBody || response.isSuccessful
                if (readBody) response.body?.string() ?: "" else "HTTP " + response.code
            }
        } catch (e: Exception) {
            e.message ?: e.javaClass.simpleName
        }
        val delay = (System.nanoTime() - start) / 1_000_000
        mainHandler.post {
            if (!executor.isShutdown) answer(available, delay, message)
        }
    }

    /**
     * Cancels the pending and running requests; no callback runs after this.
     */
    fun shutdown() {
        executor.shutdownNow()
        client.dispatcher.cancelAll()
    }

    interface Callback {
        fun onResult(url: String, name: String, available: Boolean, delay: Long, sort: Int, message: String)
    }
}
