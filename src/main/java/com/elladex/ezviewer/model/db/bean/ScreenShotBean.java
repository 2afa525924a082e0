/*
 * Maps one burst-shot option to the ScreenShotBean table. shots is fixed by the constructor; only
 * isShow can change, through setShow.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 连拍张数选项，isShow 标记当前选中项
 */
@Table(name = "ScreenShotBean")
public class ScreenShotBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "shots")
    public int shots;
    @Column(name = "isShow")
    public boolean isShow;

    /**
     * Leaves shots at 0 and isShow false.
     */
    public ScreenShotBean() {
    }

    /**
     * Takes no id; id stays 0.
     */
    public ScreenShotBean(int shots, boolean isShow) {
        this.shots = shots;
        this.isShow = isShow;
    }

    public int getId() {
        return id;
    }

    public int getShots() {
        return shots;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Only the flag changes.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "ScreenShotBean [id=" + id + ", shots=" + shots + ", isShow=" + isShow + "]";
    }

}
