/*
 * A callback for a token request, which receives either a MicrosoftToken or an error code with an
 * optional message.
 */
package com.weldavio.meeting.interface_

import com.weldavio.meeting.model.MicrosoftToken

/**
 * 获取令牌的回调接口。
 */
interface MicrosoftTokenCallback {
    fun onSuccess(token: MicrosoftToken)
    fun onFailure(code: Int, message: String?)
}
