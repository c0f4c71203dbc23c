/*
 * Groups a Boolean, an Int and two strings as one immutable value.
 */
package com.weldavio.meeting.model

data class EvRefreshLan(val isRefresh: Boolean,val lanType: Int,val name: String,val key: String)
