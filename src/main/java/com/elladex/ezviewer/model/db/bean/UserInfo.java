/*
 * Maps cloud account user info to the UserInfo table: the Id key plus the user name in u. There is
 * only a getter for u, so a bean gets its values outside these methods or keeps 0 and null.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 云账号用户信息，u 为用户名（服务器应答的 data）
 */
@Table(name = "UserInfo")
public class UserInfo implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "u")
    public String u;

    public String getU() {
        return u;
    }

    @Override
    public String toString() {
        return "UserInfo [id=" + id + ", u=" + u + "]";
    }

}
