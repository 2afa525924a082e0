/*
 * Holds the reply to a request for a share QR code. There are no setters or constructor, so exist
 * stays false and qrid null unless something outside these methods fills them.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

/**
 * 创建分享二维码的应答(data)：exist 为 true 表示该分享的二维码已存在
 */
public class QRCodeBean implements Serializable {
    private boolean exist;
    private String qrid;

    public boolean isExist() {
        return exist;
    }

    public String getQrid() {
        return qrid;
    }

    @Override
    public String toString() {
        return "QRCodeBean [exist=" + exist + ", qrid=" + qrid + "]";
    }

}
