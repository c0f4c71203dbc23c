/*
 * Immutable value object holding one Boolean, with data-class equality.
 */
package com.weldavio.meeting.model

data class EvRefreshUser(val isRefresh: Boolean){
}
