/*
 * Maps one file manager record to the FileManagerBean table; the public fields are columns and the
 * two private flags are not. The six-value constructor sets title, time, path and type plus the
 * flags, while sn, uid and qrid are set afterwards through their setters and id stays 0. type, uid
 * and the time column have no matching accessors beyond what is shown, so type and uid are read
 * through the public fields.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 文件管理记录：录像(type 2)或分享二维码(type 3)
 */
@Table(name = "FileManagerBean")
public class FileManagerBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    /**
     * The shown title: the device name of a QR code, the day of a recording.
     */
    @Column(name = "mtime")
    public String mtime;
    /**
     * Time in milliseconds, separate from mtime, which is display text.
     */
    @Column(name = "timeMillis")
    public long timeMillis;
    @Column(name = "path")
    public String path;
    @Column(name = "type")
    public int type;
    @Column(name = "sn")
    public String sn;
    @Column(name = "uid")
    public String uid;
    @Column(name = "qrid")
    public String qrid;
    /**
     * Not columns: whether the check box is shown and whether it is checked.
     */
    private boolean isShow;
    private boolean ischeck;

    /**
     * Leaves every column at its default: 0, null or false.
     */
    public FileManagerBean() {
    }

    /**
     * Does not take sn, uid or qrid; call their setters when they apply, since they stay null
     * otherwise.
     */
    public FileManagerBean(String mtime, long timeMillis, String path, int type, boolean isShow,
                           boolean ischeck) {
        this.mtime = mtime;
        this.timeMillis = timeMillis;
        this.path = path;
        this.type = type;
        this.isShow = isShow;
        this.ischeck = ischeck;
    }

    public int getId() {
        return id;
    }

    public String getMtime() {
        return mtime;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getPath() {
        return path;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * uid has no getter; read the public field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQrid() {
        return qrid;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Leaves out the two view flags, which are not columns.
     */
    @Override
    public String toString() {
        return "FileManagerBean [id=" + id + ", mtime=" + mtime + ", timeMillis=" + timeMillis
                + ", path=" + path + ", type=" + type + ", sn=" + sn + ", uid=" + uid + ", qrid="
                + qrid + "]";
    }

}
