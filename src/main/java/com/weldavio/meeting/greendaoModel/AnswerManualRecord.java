/*
 * Plain data holder with four nullable fields; CommonUtils.addAnswerRecord fills it through the
 * all-arguments constructor.
 */
package com.weldavio.meeting.greendaoModel;

/**
 * One manual question and its streamed AI answer, tied to its meeting by recordId.
 */
public class AnswerManualRecord {

    /**
     * addAnswerRecord sets this from DateUtils.getNowTime().
     */
    private Long nowTime;
    /**
     * The owning meeting's key; deleteMeetRecord removes every row whose recordId matches the
     * deleted meeting.
     */
    private Long recordId;
    private String recognitionText;
    private String aiAnswerText;

    /**
     * The order is key, meeting key, question text, answer text, matching addAnswerRecord.
     */
    public AnswerManualRecord(Long nowTime, Long recordId, String recognitionText, String aiAnswerText) {
        this.nowTime = nowTime;
        this.recordId = recordId;
        this.recognitionText = recognitionText;
        this.aiAnswerText = aiAnswerText;
    }

    /**
     * Leaves all four fields null.
     */
    public AnswerManualRecord() {
    }

    public Long getNowTime() {
        return this.nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getRecognitionText() {
        return this.recognitionText;
    }

    public void setRecognitionText(String recognitionText) {
        this.recognitionText = recognitionText;
    }

    public String getAiAnswerText() {
        return this.aiAnswerText;
    }

    public void setAiAnswerText(String aiAnswerText) {
        this.aiAnswerText = aiAnswerText;
    }

}
