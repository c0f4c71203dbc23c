/*
 * A callback for an upload's result, which gives an UploadBean on success and nothing on failure.
 */
package com.weldavio.meeting.interface_

import com.weldavio.meeting.model.UploadBean

/**
 * 对象上传后回调
 */
interface UploadCallback {
    fun onSuccess(uploadBean: UploadBean)
    fun onFailure()
}
