/*
 * Holds a list of consumption records together with an integer total.
 */
package com.weldavio.meeting.model

data class ConsumptionBean(
    val total: Int,
    val data: List<ConsumptionRecordBean>
)
