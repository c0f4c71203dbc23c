/*
 * Holds a user's profile, time package counters and a mutable resume.
 */
package com.weldavio.meeting.model

/**
 * Only type and resume are var; the trailing comma is legal Kotlin.
 */
data class UserBean(
    val user_code: String,
    val nick_name: String,
    val country_code: String,
    val phone: String,
    val time_package: Int,
    var type: Int,
    val foreign_time_package: Int,
    val last_login_at: String,
    val total_time_package: Int,
    val total_foreign_time_package: Int,
    val sumTimePackage: Int,
    val sumTotalTimePackage: Int,
    var resume: UserResumeBean,
)
