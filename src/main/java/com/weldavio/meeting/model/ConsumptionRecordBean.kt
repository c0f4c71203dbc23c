/*
 * Holds one consumption record: its function, its time package amount and its creation time as
 * text.
 */
package com.weldavio.meeting.model

data class ConsumptionRecordBean(
    val function: String,//功能
    val time_package: Int,//时间包
    val created_at: String//创建时间
)
