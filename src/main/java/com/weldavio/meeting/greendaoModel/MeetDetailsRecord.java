/*
 * Plain data holder with five nullable fields. addMeetDetailsRecord creates it, and addAiAnswer
 * later loads it by nowTime and replaces aiAnswerText.
 */
package com.weldavio.meeting.greendaoModel;

/**
 * One final sentence of a meeting (recognition and translation) with its automatic AI answer.
 */
public class MeetDetailsRecord {

    /**
     * The detailsId passed to addMeetDetailsRecord, which addAiAnswer uses again to find the row.
     */
    private Long nowTime;
    /**
     * Key of the owning MeetRecord; deleteMeetRecord removes all rows with this value.
     */
    private Long recordId;
    private String recognitionText;
    private String translateText;
    /**
     * Starts as an empty string on insert; addAiAnswer overwrites it whole rather than appending
     * to it.
     */
    private String aiAnswerText;

    /**
     * recognitionText and translateText are adjacent Strings, so a call with the two swapped still
     * compiles.
     */
    public MeetDetailsRecord(Long nowTime, Long recordId, String recognitionText, String translateText, String aiAnswerText) {
        this.nowTime = nowTime;
        this.recordId = recordId;
        this.recognitionText = recognitionText;
        this.translateText = translateText;
        this.aiAnswerText = aiAnswerText;
    }

    public MeetDetailsRecord() {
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

    public String getTranslateText() {
        return this.translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public String getAiAnswerText() {
        return this.aiAnswerText;
    }

    public void setAiAnswerText(String aiAnswerText) {
        this.aiAnswerText = aiAnswerText;
    }

}
