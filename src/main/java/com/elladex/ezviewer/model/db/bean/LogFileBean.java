/*
 * Describes a log file by path, name and a time used for ordering. Plain getters and setters, plus
 * natural ordering that sorts ascending by dateTime.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * A log file; sorting puts the oldest first by the time in its name.
 */
public class LogFileBean implements Comparable<LogFileBean> {
    private String filePath;
    private String fileName;
    private long dateTime;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Ascending, the opposite of FileBeanTimeComparator: 100 before 200. Long.compare cannot
     * overflow, and equal times return 0.
     */
    @Override
    public int compareTo(LogFileBean another) {
        return Long.compare(dateTime, another.dateTime);
    }

}
