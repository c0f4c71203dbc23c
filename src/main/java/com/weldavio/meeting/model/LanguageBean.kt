/*
 * Record of five read-only string fields, compared by value.
 */
package com.weldavio.meeting.model

data class LanguageBean(
    val ID: String,
    val name: String,
    val original_key: String,
    val translation_key: String,
    val first_letters: String
)
