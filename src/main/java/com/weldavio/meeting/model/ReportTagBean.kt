/*
 * Names a selectable tag whose isSelected flag starts false and can be changed in place.
 */
package com.weldavio.meeting.model

/**
 * isSelected is a primary-constructor property, so changing it also changes the results of equals
 * and hashCode.
 */
data class ReportTagBean(
    val name: String,
    var isSelected:Boolean = false,
)
