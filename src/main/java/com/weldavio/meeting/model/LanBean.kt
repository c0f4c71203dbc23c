/*
 * Immutable pair of strings, so two instances with equal fields compare equal.
 */
package com.weldavio.meeting.model

data class LanBean(val name: String,val key: String)
