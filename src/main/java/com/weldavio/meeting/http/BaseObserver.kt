/*
 * Adapts RxJava's Observer to the app's BaseResponse wrapper so that subclasses handle just two
 * outcomes. A response whose code is 0 goes to onSuccess. Any other code, and every transport or
 * HTTP exception, becomes a single onError(code, message) call with a message meant for the user.
 * An HTTP 401 also clears the stored user info and calls finishUntil with MainActivity.
 */
package com.weldavio.meeting.http

import android.accounts.NetworkErrorException
import android.util.Log
import com.weldavio.meeting.activity.MainActivity
import com.weldavio.meeting.base.AppManager
import com.weldavio.meeting.utils.UserUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class BaseObserver<T> : Observer<BaseResponse<T>> {
    private var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(t: BaseResponse<T>) {
        if (t.code == 0) {
            onSuccess(t)
        } else {
            val message = t.message
            onError(t.code, if (message.isEmpty()) "" else message)
        }
    }

    override fun onError(e: Throwable) {
        Log.e("网络异常错误原因：", e.toString())
        if (e is ConnectException
            || e is NetworkErrorException
            || e is UnknownHostException
        ) {
            try {
                // For network failures the code passed is the exception's hashCode, which differs
                // between calls, so only the message identifies the case. The try/catch stops an
                // exception thrown by the subclass's onError from propagating.
                onError(e.hashCode(), "请求失败，请检查网络设置")
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        } else if (e is SocketTimeoutException) {
            try {
                onError(e.hashCode(), "服务器请求超时，请稍后再试")
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        } else if (e is HttpException) {
            // Status codes are matched one by one. For example, a 404 reaches onError(404,
            // "资源不存在"), while an unlisted status such as 502 falls through to the generic network
            // message with a hashCode as the code.
            if (e.code() == 400) {
                onError(400, " 请求参数错误")
            } else if (e.code() == 401) {
                // User info is cleared before the subclass is notified of the 401, and finishUntil
                // runs only after the subclass's onError returns.
                UserUtils.clearUserInfo()
                onError(401, "用户登录信息发生异常，请重新登录")
                AppManager.instanceManager().finishUntil(MainActivity::class.java)
            } else if (e.code() == 403) {
                onError(403, "禁止访问")
            } else if (e.code() == 404) {
                onError(404, "资源不存在")
            } else if (e.code() == 500) {
                onError(500, "服务器内部错误")
            } else if (e.code() == 1001) {
                onError(1001, "验证码错误")
            } else if (e.code() == 1002) {
                onError(1002, "账号异常")
            } else if (e.code() == 5000) {
                onError(5000, "用户令牌不存在")
            } else if (e.code() == 5001) {
                onError(5001, "用户令牌无效")
            } else {
                onError(e.hashCode(), "请求失败，请检查网络设置")
            }
        } else {
            onError(e.hashCode(), "请求失败，请检查网络设置")
        }
    }

    override fun onComplete() {}
    abstract fun onSuccess(baseResponse: BaseResponse<T>)
    abstract fun onError(code: Int, msg: String)
}
