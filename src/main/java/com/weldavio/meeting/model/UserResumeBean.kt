/*
 * Holds the id, name and creation time of one user resume record.
 */
package com.weldavio.meeting.model

data class UserResumeBean(
    val resume_id: String,
    val resume_name: String,
    val created_at: String
)
