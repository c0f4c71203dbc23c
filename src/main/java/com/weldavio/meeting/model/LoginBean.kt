/*
 * Pairs a token string with its UserBean; neither field can be reassigned.
 */
package com.weldavio.meeting.model

data class LoginBean(
    val token: String,
    val user: UserBean
)
