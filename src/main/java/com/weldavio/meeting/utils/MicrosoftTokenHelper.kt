/*
 * Requests a Microsoft token from the API service on the io scheduler and delivers the outcome on
 * the main thread through a MicrosoftTokenCallback.
 */
package com.weldavio.meeting.utils

import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.interface_.MicrosoftTokenCallback
import com.weldavio.meeting.model.MicrosoftToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object MicrosoftTokenHelper {

    fun fetchToken(callback: MicrosoftTokenCallback) {
        BaseRequest.getInstance().getApiService().getMicrosoftToken("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MicrosoftToken>() {
                // Only the response's data payload is passed on, not the wrapper.
                override fun onSuccess(baseResponse: BaseResponse<MicrosoftToken>) {
                    callback.onSuccess(baseResponse.data)
                }

                // The error code and message are forwarded unchanged to the callback's onFailure.
                override fun onError(code: Int, msg: String) {
                    callback.onFailure(code, msg)
                }
            })
    }
}
