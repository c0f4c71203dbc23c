package com.weldavio.meeting.utils

import com.weldavio.meeting.http.BaseObserver
import com.weldavio.meeting.http.BaseRequest
import com.weldavio.meeting.http.BaseResponse
import com.weldavio.meeting.interface_.EndSuccess

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

object EndChargingHelper {

    /**
     * Closes the charge consumeId (status 2, as TcService.stop does). cb.onSuccess runs on the
     * main thread whether the request succeeds or fails, so the caller can always leave.
     */
    fun fetchEnd(consumeId: String, cb: EndSuccess) {
        val param = JSONObject()
        param.put("consume_id", consumeId)
        param.put("status", 2) //确定本次操作状态（1进行，2结束）
        BaseRequest.getInstance().getApiService().refreshCharging(BaseRequest.toJson(param.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(baseResponse: BaseResponse<String>) {
                    cb.onSuccess()
                }

                override fun onError(code: Int, msg: String) {
                    cb.onSuccess()
                }
            })
    }
}
