/*
 * Maps one row of the AlarmPushStateBean table through the Column annotations: a device serial
 * number and its push flag.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 设备报警推送状态
 */
@Table(name = "AlarmPushStateBean")
public class AlarmPushStateBean implements Serializable {
    /**
     * Key column; setSn is the only setter, so code building a bean leaves id at 0.
     */
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "sn")
    public String sn;
    /**
     * Stored as "true" or "false", the text LocalDataModel.saveAlarmPushState writes.
     */
    @Column(name = "state")
    public boolean state;

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "AlarmPushStateBean [id=" + id + ", sn=" + sn + ", state=" + state + "]";
    }

}
