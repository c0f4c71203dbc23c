package com.weldavio.meeting.http

/**
 * 通用响应数据格式
 */
data class BaseResponse<T>(
    val code: Int,
    val message: String,
    val data: T,
    val error: String
) {
}
