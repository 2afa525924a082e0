/*
 * Pairs a picture's URL and ID as two strings. Both start as empty strings, so the getters return
 * non-null values until a setter is given null.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

public class AlarmPictureBean implements Serializable {
    private String URL = "";
    private String ID = "";

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

}
