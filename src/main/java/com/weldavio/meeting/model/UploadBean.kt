/*
 * Describes one uploaded file; status is its only mutable field.
 */
package com.weldavio.meeting.model

data class UploadBean(
    val id: String,
    val bytes: String,
    val filename: String,
    val purpose: String,
    var status: String,
    val created_at: String,

    )
