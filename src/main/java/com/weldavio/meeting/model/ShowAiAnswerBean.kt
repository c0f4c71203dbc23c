/*
 * Pairs a session id with AI answer text, which stays mutable.
 */
package com.weldavio.meeting.model

data class ShowAiAnswerBean(
    val sessionId: String,
    var aiText: String
)
