/*
 * Stores recognition and translation text under a BigInteger id, both mutable.
 */
package com.weldavio.meeting.model

import java.math.BigInteger

data class TextRecordBean(
    val id: BigInteger,
    var recognitionText: String,
    var translationText: String
)
