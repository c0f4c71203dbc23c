/*
 * Read-only holder of an area, a token string and an integer duration.
 */
package com.weldavio.meeting.model

data class MicrosoftToken(
    val area: String,
    val token: String,
    val duration: Int
)
