package com.weldavio.meeting.model

/**
 * The types are non-null, yet Gson can still leave missing keys null.
 */
data class CountryBean(
    val name_zn: String,//中文名
    val name_en: String,//英文名
    val first_letters: String,//首字母
    val code: String,//代码
    val country_code: String//国家代码
)
