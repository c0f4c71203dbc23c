/*
 * Builds Retrofit API services on one shared OkHttp client, and offers helpers that make JSON
 * request bodies and cancel calls by tag. Each request first has its URL logged, then passes the
 * body logger, and finally gets fixed headers plus a token added at network level. Logged text is
 * pretty-printed when it looks like JSON and is always split into 500-character Log.w chunks. The
 * no-argument getApiService reads the base URL from MkManager on every call, so a changed value
 * only affects services built after the change.
 */
package com.weldavio.meeting.http

import android.util.Log

import com.google.gson.Gson
import com.weldavio.meeting.utils.MkManager

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object BaseRequest {

    /**
     * Application interceptors run in the order they are added, so the URL line is logged before
     * the body logger runs; the header interceptor is a network interceptor, so its headers are
     * added later and do not appear in the body log.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(false)
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .addInterceptor(preLogInterceptor())//前置拦截器（请求前打印URL）
        .addInterceptor(logInterceptor())
        .addNetworkInterceptor(headerInterceptor())
        .build()

    private fun preLogInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val method = request.method
        val fullUrl = request.url
        // The path keeps its percent-encoding, so a space shows as %20.
        val path = request.url.encodedPath

        logLongMessage(
            "OkHttp完整URL: $fullUrl",
            "方法: $method  路径: $path  完整URL: $fullUrl"
        )
        // The request is passed on unchanged, because this interceptor only logs.
        chain.proceed(request)
    }

    private fun logInterceptor(): HttpLoggingInterceptor {
        // HttpLoggingInterceptor calls this logger once for each line it emits, so a whole body
        // arrives as one string and gets its own JSON check.
        val interceptor = HttpLoggingInterceptor {

            // 判断是否是json字符串
            if (it.isJson()) {
                logLongMessage("OkHttp", formatDataFromJson(it))
            }
            // 普通字符串分段打印
            else {
                logLongMessage("OkHttp", it)
            }
        }
        // 打印方式为Body
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }

    private fun String.isJson(): Boolean {
        // Only the first and last characters are checked, so "{oops}" passes here and then falls
        // back to the raw text in formatDataFromJson.
        return (startsWith("{") && endsWith("}")) || (startsWith("[") && endsWith("]"))
    }

    /**
     * 输出json字符串
     */
    private fun formatDataFromJson(response: String):String{
        try {
            if (response.startsWith("{")) {
                // toString(4) indents each nesting level by four spaces.
                return JSONObject(response).toString(4)
            } else if (response.startsWith("[")) {
                return JSONArray(response).toString(4)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when parsing throws or when the text starts with neither bracket, and the text
        // is then returned as it is.
        return response
    }

    /**
     * 循环打印
     */
    private fun logLongMessage(tag:String?,message:String){
        val maxLength=500
        val length=message.length
        var start=0
        while (start < length) {
            // For example, a 1,200-character message is logged as 0–500, 500–1000 and 1000–1200;
            // an empty message logs nothing.
            val end=(start+maxLength).coerceAtMost(length)
            val content=message.substring(start, end)
            Log.w(tag, content)
            start=end
        }
    }

    private fun headerInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
            .newBuilder()
            .addHeader("Content-Type", "application/json;charSet=UTF-8")
            .addHeader("Platform", "yyb")
            .addHeader("Authorization", MkManager.getValue("TOKEN",""))
            .addHeader("Version", "1.0.9")
            .build()
        chain.proceed(request)
    }

    @Volatile
    private var instance: BaseRequest? = null

    /**
     * The only value ever stored in instance is this object, so this always returns BaseRequest
     * itself.
     */
    fun getInstance(): BaseRequest {
        if (instance == null) {
            synchronized(BaseRequest::class.java) {
                if (instance == null) {
                    instance = this
                }
            }
        }
        return instance!!
    }

    fun getApiService(): ApiService {
        val baseUrl=MkManager.getValue("BaseUrl", "https://meeting.example/")

        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Builds a service for the given URL on the same client; Retrofit rejects a base URL that does
     * not end in "/".
     */
    fun getApiService(url: String): ApiService = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(url)
        .client(client)
        .build()
        .create(ApiService::class.java)

    fun cancelTag(tag:Any?){
        cancelCallsWithTag(tag)
    }

    private fun cancelCallsWithTag(tag:Any?){
        // A null tag cancels nothing.
        if(tag==null){
            return
        }
        client.run {
            synchronized(client.dispatcher.javaClass) {
                // 取消等待中队列任务
                dispatcher.queuedCalls().forEach {
                    // Tags are compared with equals, so they match by value rather than by
                    // identity.
                    if(tag == it.request().tag()) {
                        it.cancel()
                    }
                }

                // 取消正在执行的队列任务
                dispatcher.runningCalls().forEach {
                    if(tag == it.request().tag()) {
                        it.cancel()
                    }
                }
            }
        }
    }

    fun toJson(json:String):RequestBody {
        // The string is encoded as UTF-8 and labelled with this JSON media type.
        val mediaType="application/json; charset=utf-8".toMediaType()
        return json.toRequestBody(mediaType)
    }
}
