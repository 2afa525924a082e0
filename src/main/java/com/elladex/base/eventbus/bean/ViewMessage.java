/*
 * Adds a sub-event code to BaseMessage for view events. Both constructors leave errorCode at 0,
 * and the two-argument one also leaves subEvent at 0.
 */
package com.elladex.base.eventbus.bean;

/**
 * A view event posted on the event bus; event codes come from ViewEventConster.
 */
public class ViewMessage extends BaseMessage {

    /** 子事件类型 */
    public int subEvent;

    /**
     * @param event 事件类型
     * @param data  附带数据
     */
    public ViewMessage(int event, Object data) {
        this.event = event;
        this.data = data;
    }

    /**
     * @param event    事件类型
     * @param subEvent 子事件类型
     * @param data     附带数据
     */
    public ViewMessage(int event, int subEvent, Object data) {
        this.event = event;
        this.subEvent = subEvent;
        this.data = data;
    }

}
