/*
 * Wraps an AlarmPictureBean with a selection flag and a local picture path, keeping the picture
 * data apart from per-item state.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

public class AlarmPictureWrapperBean implements Serializable{
    private AlarmPictureBean mAlarmPictureBean;
    private boolean isChecked = false;
    private String localPicPath;

    /**
     * Stores all three arguments as given, so the field initializer's false for isChecked is
     * replaced by the argument.
     */
    public AlarmPictureWrapperBean(AlarmPictureBean alarmPictureBean, boolean isChecked, String path){
        this.mAlarmPictureBean = alarmPictureBean;
        this.isChecked = isChecked;
        this.localPicPath = path;
    }

    /**
     * Leaves the wrapped bean and the path null and isChecked false until the setters are called.
     */
    public AlarmPictureWrapperBean(){

    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public AlarmPictureBean getmAlarmPictureBean() {
        return mAlarmPictureBean;
    }

    public void setmAlarmPictureBean(AlarmPictureBean mAlarmPictureBean) {
        this.mAlarmPictureBean = mAlarmPictureBean;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
