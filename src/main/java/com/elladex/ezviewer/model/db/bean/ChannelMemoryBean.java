package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * Row of ChannelMemoryDao, in a table that DBInsideHelper creates.
 */
@Table(name = "ChannelMemoryBean")
public class ChannelMemoryBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;

}
