/*
 * Plain data holder for one meeting row; its four fields are set through the constructor or
 * setters and read back unchanged.
 */
package com.weldavio.meeting.greendaoModel;

/**
 * One meeting: nowTime (ms) is the key and the recordId of its details and answers.
 */
public class MeetRecord {

    private Long nowTime;
    /**
     * renameMeetRecord replaces this value.
     */
    private String name;
    /**
     * deleteMeetRecord passes this path to FileUtils.deleteFile before removing the row.
     */
    private String filePath;
    /**
     * A primitive, so it defaults to 0 with the empty constructor; addMeetRecord stores 1 when
     * IS_TRANSLATE is on.
     */
    private int translateType;

    public MeetRecord(Long nowTime, String name, String filePath, int translateType) {
        this.nowTime = nowTime;
        this.name = name;
        this.filePath = filePath;
        this.translateType = translateType;
    }

    public MeetRecord() {
    }

    public Long getNowTime() {
        return this.nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTranslateType() {
        return this.translateType;
    }

    public void setTranslateType(int translateType) {
        this.translateType = translateType;
    }

}
