/*
 * Tests the alarm-output screen. Two devices are written to the local database before the main
 * screen starts, so the device list shows Demo, Shop and Depot in rows 1 to 3. The demo row hides
 * the alarm-out entry, and Depot's is refused with a toast and no activity. Shop's opens
 * AlarmOutAct, whose expandable list has one group for the device and one per channel. Toggling
 * the first output of group 0 and reopening the screen shows the state read back, with group 0 on
 * and group 1 still off. groups and relay build rows straight from the adapter.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J17: a row's dialog opens the alarm (relay) outputs of an online NVR, grouped by device and channel; a switch sets one. */
@RunWith(RobolectricTestRunner.class)
public class AlarmOutActTest {

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
        // Shop, with a user name, is the row expected to open; Depot, with an empty user name, is
        // the one refused.
        store("1700000000001", 8000, "admin", "Shop");
        store("1700000000002", 8001, "", "Depot");
    }

    @Test
    public void alarmOutputsListAndSwitch() {
        MainAct_ main = AppDriver.startMain();
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);

        // The demo device has no alarm output entry; a device that is not online is refused.
        assertEquals(View.GONE, DeviceListDriver.openRow(list, 1).findViewById(R.id.ll_alarm_out).getVisibility());
        DeviceListDriver.openRow(list, 3).findViewById(R.id.ll_alarm_out).performClick();
        assertEquals(main.getString(R.string.play_back_not_found_device), ShadowToast.getTextOfLatestToast());
        // The refusal must leave no activity queued to start.
        assertNull(shadowOf(main).getNextStartedActivity());

        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_alarm_out).performClick();
        AlarmOutAct outputs = AppDriver.start(shadowOf(main).getNextStartedActivity());
        assertEquals("Shop", ((TextView) outputs.findViewById(R.id.textView_title)).getText().toString());
        ExpandableListView view = (ExpandableListView) outputs.findViewById(R.id.expand_list);
        // The device's own group comes first, followed by one group per channel.
        assertEquals(List.of("Shop", "Channel 1", "Channel 2"), groups(view));
        CheckBox relay = relay(view, 0);
        assertFalse(relay.isChecked());
        relay.performClick();

        // Opened again, the list reads the output's state back from the device.
        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_alarm_out).performClick();
        AlarmOutAct again = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ExpandableListView view2 = (ExpandableListView) again.findViewById(R.id.expand_list);
        assertTrue(relay(view2, 0).isChecked());
        // Channel 1's output staying off shows that the click set only the device's own output.
        assertFalse(relay(view2, 1).isChecked());
    }

    /**
     * Builds the bean with a loopback IP and fixed uid, login type and stream values. It is saved
     * through LocalDataModel before startMain so the list loads it on open.
     */
    private static void store(String id, int port, String user, String name) {
        DeviceInfoBean d = new DeviceInfoBean();
        d.setDeviceId(id);
        d.setsDevIP("127.0.0.1");
        d.setwDevPort(port);
        d.setsUserName(user);
        d.setsPassword("secret");
        d.setN2(name);
        d.setUid("0");
        d.setLoginType(0);
        d.setRealPlayStream(3);
        d.setPlayBackStream(3);
        LocalDataModel.getInstance(RuntimeEnvironment.getApplication()).saveDeviceToDB(d);
    }

    /**
     * Each group view is created by the adapter with no recycled view, so its text can be read
     * without laying out the list.
     */
    private static List<String> groups(ExpandableListView view) {
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View row = adapter.getGroupView(g, false, null, view);
            names.add(((TextView) row.findViewById(R.id.alarm_out_group_name)).getText().toString());
        }
        return names;
    }

    /**
     * Takes child 0 of the group and checks that its label is the alarm_out_title string followed
     * by " 1", so each group's first output is numbered 1.
     */
    private static CheckBox relay(ExpandableListView view, int group) {
        View row = view.getExpandableListAdapter().getChildView(group, 0, true, null, view);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alarm_out_title) + " 1",
                ((TextView) row.findViewById(R.id.alarm_out_name)).getText().toString());
        return (CheckBox) row.findViewById(R.id.alarm_out_switch);
    }
}
