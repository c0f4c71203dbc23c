/*
 * Wraps one read-only Boolean, so two instances are equal when their flags match.
 */
package com.weldavio.meeting.model

data class EvClearUser(val isClear: Boolean){
}
