/*
 * A row of the YunTaiSpeedBean table mapped by the project's ORM annotations, with each public
 * field bound to a column of the same name and id as the primary key. Serializable lets a whole
 * choice be written with Java serialization.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 云台速度选项，isShow 标记当前选中项
 */
@Table(name = "YunTaiSpeedBean")
public class YunTaiSpeedBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "speed")
    public int speed;
    @Column(name = "isShow")
    public boolean isShow;

    public YunTaiSpeedBean() {
    }

    /**
     * Sets only speed and the flag, so id stays 0 here.
     */
    public YunTaiSpeedBean(int speed, boolean isShow) {
        this.speed = speed;
        this.isShow = isShow;
    }

    public int getId() {
        return id;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Changes the flag in memory only; writing it back to the table is left to the caller.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "YunTaiSpeedBean [id=" + id + ", speed=" + speed + ", isShow=" + isShow + "]";
    }

}
