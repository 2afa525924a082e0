/*
 * Holds the EventInfo list as given. It is null until filled.
 */
package com.elladex.base.lapi_bean;

import java.util.List;

/**
 * Data of /Event/LocalInfo.
 */
public class IPCEventListBean {

    private List<IPCEventBean> EventInfo;

    public List<IPCEventBean> getEventInfo() {
        return EventInfo;
    }
}
