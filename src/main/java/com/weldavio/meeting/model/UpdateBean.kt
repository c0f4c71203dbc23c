/*
 * Carries update data; min_build is the only mutable field.
 */
package com.weldavio.meeting.model

data class UpdateBean(
    val build: Int,
    val version: String,
    val content: String,
    val package_value: String,
    var min_build: Int,
    val min_version: String,
    val is_force: Int
)
