/*
 * Holds one read-only Boolean, from which equality, hashCode and toString are derived.
 */
package com.weldavio.meeting.model

data class EvRefreshPay(val isSuccess: Boolean){
}
