/*
 * Carries a single read-only Boolean that is compared and hashed by value.
 */
package com.weldavio.meeting.model

data class EvLoginSuccess(val isSuccess: Boolean){

}
