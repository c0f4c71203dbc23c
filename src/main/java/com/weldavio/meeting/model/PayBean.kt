/*
 * Nine read-only strings; order_no is a String here, unlike the Long order_no in OrderRecordBean.
 */
package com.weldavio.meeting.model

data class PayBean(
    val app_id: String,
    val nonce_str: String,
    val order_no: String,
    val package_value: String,
    val partner_id: String,
    val prepay_id: String,
    val sign: String,
    val timestamp: String,
    val order_str: String,
)
