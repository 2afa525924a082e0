/*
 * Holds a notice decoded by Gson: an on/off flag, a begin and end value for its valid period, and
 * the text in a default form plus Chinese and English variants. It is Serializable, so a decoded
 * instance can also be passed or stored whole.
 */
package com.elladex.ezviewer.model.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    private boolean Noticeflag;
    private long ValidTimeBegin;
    private long ValidTimeEnd;
    /**
     * JSON key "Content" fills Content_default, so renaming this field leaves the mapping intact.
     */
    @SerializedName("Content")
    private String Content_default;
    private String Content_zh;
    private String Content_en;

    public String getContent_default() {
        return Content_default;
    }

    public String getContent_en() {
        return Content_en;
    }

    public String getContent_zh() {
        return Content_zh;
    }

    public boolean isNoticeflag() {
        return Noticeflag;
    }

    public long getValidTimeBegin() {
        return ValidTimeBegin;
    }

    public long getValidTimeEnd() {
        return ValidTimeEnd;
    }

    public void setContent_default(String content_default) {
        Content_default = content_default;
    }

    public void setContent_en(String content_en) {
        Content_en = content_en;
    }

    public void setContent_zh(String content_zh) {
        Content_zh = content_zh;
    }

    public void setNoticeflag(boolean noticeflag) {
        Noticeflag = noticeflag;
    }

    public void setValidTimeBegin(long validTimeBegin) {
        ValidTimeBegin = validTimeBegin;
    }

    public void setValidTimeEnd(long validTimeEnd) {
        ValidTimeEnd = validTimeEnd;
    }

    @Override
    public String toString() {
        return "Notice " +
                "[Noticeflag = " + Noticeflag +
                ", ValidTimeBegin = " + ValidTimeBegin +
                ", ValidTimeEnd = " + ValidTimeEnd +
                ", Content_default = " + Content_default +
                ", Content_zh = " + Content_zh +
                ", Content_en = " + Content_en + "]";
    }
}
