/*
 * A callback with no arguments, invoked when an operation succeeds.
 */
package com.weldavio.meeting.interface_

interface EndSuccess {
    fun onSuccess()
}
