/*
 * Asks a player wrapper for pages of alarm records for one device, through a lazily created
 * singleton whose creation is guarded by a shared lock. searchAlarmList skips devices that are
 * unknown, have alarms closed locally or in the cloud, are demo devices, or whose getSf() is
 * "true". Otherwise it binds notifications and sends two page queries on the same handler, type 1
 * and then type 2.
 */
package com.lanvitia.app.state;

import com.elladex.base.utils.KLog;
import com.elladex.base.utils.dateTime.DateTimeBean;
import com.elladex.ezviewer.controller.fragment.EventListActFrag;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

public class AlarmListSearcher {

    private static AlarmListSearcher instance;

    static byte[] lock = new byte[0];

    public static AlarmListSearcher getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AlarmListSearcher();
            }
            return instance;
        }
    }


    /**
     * When true, searchAlarmList returns before the device lookup, so no binding or query is sent.
     */
    boolean disabled = false;

    public void searchAlarmList(int handler, String mDeviceId, int pageSize, DateTimeBean startTime, DateTimeBean endTime, PlayerWrapper mAiPlayer) {
        KLog.i(true, "searchAlarmList single");
        if (disabled) {
            return;
        }

        DeviceInfoBean bean = DeviceManager.getInstance().findDeviceById(mDeviceId);

        if (bean == null
                || EventListActFrag.isLocalAndCloseAlarm(bean)
                || EventListActFrag.isCloudAndCloseAlarm(bean)
                || bean.isDemoDevice()
                || "true".equals(bean.getSf())
                ) {
            return;
        }
        int type = 1;
        // Notifications are bound for the handler before either query goes out on that handler.
        mAiPlayer.BindUnBindNotifyEx(0, handler);
        mAiPlayer.QueryAlarmPageEx(handler, mDeviceId, type, pageSize, startTime, endTime);
        mAiPlayer.QueryAlarmPageEx(handler, mDeviceId, 2, pageSize, startTime, endTime);

    }

}
