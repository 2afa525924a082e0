/*
 * Holds one user name; it is fixed at construction and has no setter.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * 分享对象：被分享的用户名
 */
public class ShareToBean {
    private String name;

    public ShareToBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
