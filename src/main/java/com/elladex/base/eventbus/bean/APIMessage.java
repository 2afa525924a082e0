/*
 * Event-bus message that adds a success flag and a description to the event and data it inherits
 * from BaseMessage.
 */
package com.elladex.base.eventbus.bean;

import com.elladex.base.eventbus.conster.APIEventConster;

public class APIMessage extends BaseMessage implements APIEventConster {


    public boolean success;
    public String description;


    public APIMessage() {
    }

    /**
     * @param event       事件类型
     * @param success     回调的成功或失败
     * @param description 描述信息
     * @param data        附带数据
     */
    public APIMessage(int event, boolean success, String description, Object data) {
        this.event = event;
        this.success = success;
        this.description = description;
        this.data = data;
    }

    /**
     * Unlike the four-argument constructor, which sets event and data directly, this one hands
     * event, errorCode and data to BaseMessage's constructor.
     */
    public APIMessage(int event, int errorCode, Object data, boolean success, String description) {
        super(event, errorCode, data);
        this.success = success;
        this.description = description;
    }

}
