package com.weldavio.meeting.model

/**
 * order_no is a Long, so numbers past Int range still fit.
 */
data class OrderRecordBean(
    val order_no: Long, //订单号
    val pay_money: String, //支付金额
    val pay_method: Int, //支付方式
    val pay_status: Int, //支付状态
    val created_at: String, //创建时间
    val goods_name: String, //商品名称
)
