/*
 * Describes one saved favorites entry as a table row, with public fields marked @Column, id marked
 * @Id, and getters and setters that add no checks. The table is named FavoritesChannel rather than
 * after the class, unlike ChannelBean and EvenListBean.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 收藏夹的实体类
 */
@Table(name = "FavoritesChannel")
public class FavoritesChannelBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "uid")
    public String uid;
    /**
     * Defaults to 2; the setter accepts any int, including 0 or negatives.
     */
    @Column(name = "gridsize")
    public int gridsize = 2;
    @Column(name = "favoritesName")
    public String favoritesName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFavoritesName() {
        return favoritesName;
    }

    public void setFavoritesName(String favoritesName) {
        this.favoritesName = favoritesName;
    }

    public int getGridsize() {
        return gridsize;
    }

    public void setGridsize(int gridsize) {
        this.gridsize = gridsize;
    }

    @Override
    public String toString() {
        return "FavoritesChannelBean [id=" + id + ", uid=" + uid + ", gridsize=" + gridsize
                + ", favoritesName=" + favoritesName + "]";
    }

}
