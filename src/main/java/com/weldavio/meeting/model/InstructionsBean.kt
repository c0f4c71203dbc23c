/*
 * Read-only record of two Ints and a string, compared by value.
 */
package com.weldavio.meeting.model

data class InstructionsBean(
    val id: Int,
    val img: Int,
    val desc: String
)
