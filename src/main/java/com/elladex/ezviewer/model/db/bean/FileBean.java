/*
 * Describes one local file in the file manager and is kept only in memory, since it has no table
 * annotations. path feeds ImageFragment.newInstance and time orders files through
 * FileBeanTimeComparator; the isCheck and hasAddTask flags live on the bean itself, so the same
 * instance must be kept to keep them. Being Serializable, it can be put in a Bundle whole.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

/**
 * 文件管理中的一个本地文件：截图(type 1)或录像(type 2)
 */
public class FileBean implements Serializable {
    private String name;
    private int type;
    private String path;
    private String thumbPath;// 录像缩略图路径
    private long time;// 文件名中的拍摄时间(ms)
    private long dayTime;// 拍摄当天0点(ms)
    /**
     * Selection flag read by isIsCheck and set by setIsCheck; false until set.
     */
    private boolean isCheck;
    private boolean hasAddTask;// 是否已添加生成缩略图的任务

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isHasAddTask() {
        return hasAddTask;
    }

    public void setHasAddTask(boolean hasAddTask) {
        this.hasAddTask = hasAddTask;
    }

    /**
     * Leaves out thumbPath, dayTime and hasAddTask.
     */
    @Override
    public String toString() {
        return "FileBean [name=" + name + ", type=" + type + ", path=" + path + ", time=" + time
                + ", isCheck=" + isCheck + "]";
    }

}
