/*
 * Plain event-bus payload with public fields. The no-argument constructor leaves event and
 * errorCode at 0 and data at null, for subclasses to fill in.
 */
package com.elladex.base.eventbus.bean;

/**
 * Base of the messages posted on the event bus: an event code, an error code and attached data.
 */
public class BaseMessage {

    /** 事件类型 */
    public int event;
    /** 错误码 */
    public int errorCode;
    /** 附带数据 */
    public Object data;

    public BaseMessage() {
    }

    public BaseMessage(int event, int errorCode, Object data) {
        this.event = event;
        this.errorCode = errorCode;
        this.data = data;
    }

}
