/*
 * Holds a single read-only Boolean, and copy() creates changed instances.
 */
package com.weldavio.meeting.model

data class EvRefreshMeet(val isRefresh: Boolean){
}
