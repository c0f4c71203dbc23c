package com.weldavio.meeting.model

/**
 * The short names n and a must match JSON keys exactly.
 */
data class CompanyBean(
    val id: Int,//公司id
    val n: String,//公司名称
    val a: List<String>//别名
)
