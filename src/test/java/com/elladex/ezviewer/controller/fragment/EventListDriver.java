/*
 * Helpers shared by the event list tests: one registers a local camera and switches its alarms on,
 * and the others search the shown beans or reach into the list's row views.
 */
package com.elladex.ezviewer.controller.fragment;

import android.view.View;
import android.widget.ListView;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Test support: the devices whose alarm events the event list fetches, and what its rows show. */
public final class EventListDriver {

    private EventListDriver() {
    }

    /** A camera added on the phone with its alarms switched on. */
    public static void addCamera(String name, int port) {
        DeviceInfoBean bean = AppDriver.localDevice(name, port);
        // The device is given one IP channel before it is saved to the local model.
        bean.setByIPChanNum(1);
        LocalDataModel.getInstance(RuntimeEnvironment.getApplication()).saveDeviceToDB(bean);
        // Same key form the tests write directly: the loopback address, a slash, then the port.
        AppDriver.settings().write("localDevicesEvent127.0.0.1/" + port, true);
    }

    /** Whether one of the events is of the device. */
    public static boolean hasEventOf(List<EvenListBean> events, String deviceName) {
        for (EvenListBean event : events) {
            // Exact, case-sensitive name match; deviceName must not be null, and an empty list
            // gives false.
            if (deviceName.equals(event.getDeviceName())) {
                return true;
            }
        }
        return false;
    }

    /** The button of an event row that opens the event's alarm pictures. */
    public static View picButton(ListView list, int row) {
        // row counts laid-out child views, not adapter positions, and a row that is not laid out
        // gives null here.
        return list.getChildAt(row).findViewById(R.id.iel_alarm_pic);
    }
}
