/*
 * Holds one question together with its answers, as listed inside AiQuestionsBean.
 */
package com.weldavio.meeting.model

data class AiAnalysisBean(
    val question: String,//问题
    val answers: List<String>//回答
)
