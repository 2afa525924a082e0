/*
 * Pairs a FileBean with the index of its section in the day-sorted grid. Fields are private with
 * no setters, so both are fixed once the item is built.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * One cell of the file grid sorted by day; items of the same day share a section.
 */
public class FileTimeGridItem {
    private int section;
    private FileBean fileBean;

    public FileTimeGridItem(int section, FileBean fileBean) {
        this.section = section;
        this.fileBean = fileBean;
    }

    public int getSection() {
        return section;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

}
