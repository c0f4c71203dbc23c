package com.weldavio.meeting.utils

import android.os.Handler
import android.os.Looper
import com.weldavio.meeting.model.ShowAiAnswerBean
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.json.JSONObject

/**
 * Streams AI answers from {BaseUrl}api/v1/ai/answer_stream as server-sent events: one
 * `data: {"content":"piece"}` per text piece, then `data: [DONE]`. Every callback runs on the main
 * thread.
 */
object AiAnswerUtils {

    /**
     * No read timeout: the gap between two pieces may be long.
     */
    private val factory: EventSource.Factory = EventSources.createFactory(
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.SECONDS)
            .build()
    )

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The open stream of each session. A callback is delivered only while its stream is still the
     * one registered here, so a cancelled or replaced stream stays silent.
     */
    private val streams = ConcurrentHashMap<String, Stream>()

    private class Stream {
        @Volatile
        var source: EventSource? = null
    }

    fun startStreaming(
        sessionId: String,
        contentJson: RequestBody,
        onOpen: () -> Unit,
        onMessage: (ShowAiAnswerBean) -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val stream = Stream()
        // A new question for the same session replaces the earlier stream.
        streams.put(sessionId, stream)?.source?.cancel()
        val request = Request.Builder()
            .url(MkManager.getValue("BaseUrl", "https://meeting.example/") + "api/v1/ai/answer_stream")
            .addHeader("Platform", "yyb")
            .addHeader("Authorization", MkManager.getValue("TOKEN", ""))
            .addHeader("Version", "1.0.9")
            .post(contentJson)
            .build()
        stream.source = factory.newEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                deliver(sessionId, stream, false) { onOpen() }
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                if (data == "[DONE]") {
                    deliver(sessionId, stream, true) { onComplete() }
                } else {
                    val piece = JSONObject(data).optString("content")
                    deliver(sessionId, stream, false) { onMessage(ShowAiAnswerBean(sessionId, piece)) }
                }
            }

            override fun onClosed(eventSource: EventSource) {
                // Closed without [DONE]: what came so far is the whole answer.
                deliver(sessionId, stream, true) { onComplete() }
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                val error = t ?: IOException("HTTP ${response?.code}")
                deliver(sessionId, stream, true) { onError(error) }
            }
        })
    }

    /**
     * Cancels every open stream; none of them calls back afterwards.
     */
    fun stopAll() {
        for (sessionId in streams.keys) {
            streams.remove(sessionId)?.source?.cancel()
        }
    }

    /**
     * Runs block on the main thread if stream is still the session's open stream; a final
     * callback (complete or error) also closes it.
     */
    private fun deliver(sessionId: String, stream: Stream, isLast: Boolean, block: () -> Unit) {
        mainHandler.post {
            if (streams[sessionId] !== stream) return@post
            if (isLast) {
                streams.remove(sessionId, stream)
                stream.source?.cancel()
            }
            block()
        }
    }
}
