/*
 * Immutable value holding a name, a host and an integer sort value.
 */
package com.weldavio.meeting.model

data class LineBean(
    val name: String,
    val host: String,
    val sort: Int
)
