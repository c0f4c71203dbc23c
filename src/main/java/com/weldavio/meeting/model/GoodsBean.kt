/*
 * Item record whose only mutable field, isSelect, changes equality and hashCode when it is
 * flipped.
 */
package com.weldavio.meeting.model

data class GoodsBean(
    val ID: Int,
    val intro: String,
    val label: String,
    val goods_name: String,
    val price: Float,
    val currency_cn: String,
    var isSelect: Boolean
)
