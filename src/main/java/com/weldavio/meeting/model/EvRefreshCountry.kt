/*
 * Bundles a Boolean flag with two read-only strings into one value-compared object.
 */
package com.weldavio.meeting.model

data class EvRefreshCountry(val isRefresh: Boolean,val name: String,val code: String)
