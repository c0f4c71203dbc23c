/*
 * Holds two read-only strings; the data class supplies value equality, hashCode and copy.
 */
package com.weldavio.meeting.model

data class CustomerBean(
    val baseCode: String,
    val email: String
)
