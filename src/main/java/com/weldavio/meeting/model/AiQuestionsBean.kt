/*
 * Pairs a meeting id with its list of AI question-and-answer entries.
 */
package com.weldavio.meeting.model

data class AiQuestionsBean(
    val id: String,//会议id
    val questions: List<AiAnalysisBean>//问题列表
)
