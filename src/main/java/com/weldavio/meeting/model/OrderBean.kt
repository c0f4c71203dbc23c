/*
 * Holds an integer total alongside a list of OrderRecordBean entries.
 */
package com.weldavio.meeting.model

data class OrderBean(
    val total: Int,
    val data: List<OrderRecordBean>
)
