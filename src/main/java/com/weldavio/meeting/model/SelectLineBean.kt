package com.weldavio.meeting.model

/**
 * 选择线路数据类

 */
data class SelectLineBean(
    val name: String,
    val host: String,
    val delay: Long,
    val sort: Int,
    val available: Boolean,
    var isSelect: Boolean
)
