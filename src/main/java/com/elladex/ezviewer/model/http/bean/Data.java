/*
 * With no setter or constructor, PictureList stays null unless filled reflectively, and
 * getPictureList returns that list itself.
 */
package com.elladex.ezviewer.model.http.bean;

import com.elladex.ezviewer.model.db.bean.AlarmPictureBean;

import java.util.List;

/**
 * Data part of the LAPI alarm snapshot answer: the alarm pictures.
 */
public class Data {
    private List<AlarmPictureBean> PictureList;

    public List<AlarmPictureBean> getPictureList() {
        return PictureList;
    }

}
