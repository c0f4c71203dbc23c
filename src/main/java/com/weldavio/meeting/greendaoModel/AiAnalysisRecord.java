/*
 * Plain data holder with six nullable fields and no behaviour. It is built either through the
 * all-arguments constructor or through the empty constructor followed by setters, and each getter
 * returns its field as stored.
 */
package com.weldavio.meeting.greendaoModel;

/**
 * One AI interview analysis: nowTime (ms) is the key, answerRecord the questions JSON.
 */
public class AiAnalysisRecord {

    /**
     * A boxed Long, so the key can be null until a value is assigned.
     */
    private Long nowTime;
    private String questionsId;
    private String userId;
    private String company;
    private String post;
    /**
     * Held as a single string; nothing here parses or checks it.
     */
    private String answerRecord;

    /**
     * Arguments are positional and five of them are Strings, so swapping userId, company or post
     * still compiles; keep the order.
     */
    public AiAnalysisRecord(Long nowTime, String questionsId, String userId, String company, String post, String answerRecord) {
        this.nowTime = nowTime;
        this.questionsId = questionsId;
        this.userId = userId;
        this.company = company;
        this.post = post;
        this.answerRecord = answerRecord;
    }

    /**
     * Leaves every field null.
     */
    public AiAnalysisRecord() {
    }

    public Long getNowTime() {
        return this.nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    public String getQuestionsId() {
        return this.questionsId;
    }

    public void setQuestionsId(String questionsId) {
        this.questionsId = questionsId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPost() {
        return this.post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getAnswerRecord() {
        return this.answerRecord;
    }

    public void setAnswerRecord(String answerRecord) {
        this.answerRecord = answerRecord;
    }

}
