/*
 * Holds one failed entry of a share reply. There are no setters, so su stays null and fr 0 unless
 * something outside these methods fills them.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

/**
 * 分享设备应答中分享失败的一项：su 为被分享的用户，fr 为失败的错误码
 */
public class SharedData implements Serializable {
    private String su;
    private int fr;

    public String getSu() {
        return su;
    }

    public int getFr() {
        return fr;
    }

    @Override
    public String toString() {
        return "SharedData [su=" + su + ", fr=" + fr + "]";
    }

}
