/*
 * Uploads a multipart file to an AI file endpoint for extraction and reports the outcome through
 * an UploadCallback. The request is queued asynchronously with Retrofit, so the callback runs
 * later through Retrofit's callback executor and not inside uploadToNotes. A parsed UploadBean
 * goes to onSuccess. An HTTP error status, an empty body or a network failure each go to
 * onFailure, which carries no details.
 */
package com.weldavio.meeting.http

import com.google.gson.reflect.TypeToken
import com.weldavio.meeting.interface_.UploadCallback
import com.weldavio.meeting.model.UploadBean
import com.weldavio.meeting.utils.JsonUtils
import com.weldavio.meeting.utils.MkManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AiFileUpload {

    fun uploadToNotes(filePart: MultipartBody.Part, token: String, uploadCallback: UploadCallback) {
        // This becomes the plain-text "purpose" form part that uploadFile's @Part("purpose")
        // expects alongside the file.
        val purposePart = "file-extract".toRequestBody("text/plain".toMediaType())
        // Builds a new Retrofit on every call with the AiFileUrl setting as base URL (DashScope by
        // default). Only uploadFile in ApiService resolves to a valid path here.
        val retrofit = Retrofit.Builder().baseUrl(MkManager.getValue("AiFileUrl", "https://dashscope.aliyuncs.com/"))
            .addConverterFactory(GsonConverterFactory.create()).build()
        val apiService = retrofit.create(ApiService::class.java)
        // Callers pass the bare token, and the "Bearer " prefix is added here to form the
        // Authorization header.
        val call = apiService.uploadFile("Bearer $token", filePart, purposePart)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // string() reads the whole body once, and both a null body and an empty string
                    // are treated as failure.
                    val body = response.body()?.string()
                    if (!body.isNullOrEmpty()) {
                        val bean = JsonUtils.gson.fromJson<UploadBean>(body, object: TypeToken<UploadBean>(){}.type)
                        uploadCallback.onSuccess(bean)
                    } else {
                        uploadCallback.onFailure()
                    }
                } else {
                    uploadCallback.onFailure()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                uploadCallback.onFailure()
            }
        })
    }
}
