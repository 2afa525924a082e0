/*
 * Checks that the alarm push screen lists the local device before the cloud device and keeps each
 * switch in the right place. A local device's choice goes under a settings key built from its
 * address and port. A cloud device's choice goes both to the cloud, keyed by the phone's push
 * registration id and the serial, and to settings under "alarmpush" plus the serial. Reopening the
 * screen must show both switches checked from those kept values.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** J37: the alarm push switch of a local device is kept on the phone, of a cloud device also on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushActFragTest {

    /**
     * Each test starts its own CloudServer in setUp and stops it in tearDown.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
        AppDriver.settings().write("isfirstlogin", false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void switchesAreKeptPerDevice() {
        CloudServer.Account account = cloud.addAccount("ann@example.com", "secret12");
        CloudServer.Device garage = cloud.registerDevice("219371K6OK6345451935", "219371K6OK6345451935");
        garage.owner = account;
        garage.n2 = "Garage";
        AppDriver.addLocalDevice("Front door", 18101);
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        // The cloud device arrives only after the login completes, so the test waits for it before
        // opening the screen.
        AppDriver.await(() -> !AppDriver.cloudDevices().isEmpty());

        ListView list = openAlarmPush(main);
        // Two rows: the local device at index 0 and the cloud device at index 1, as the two name
        // checks below confirm.
        assertEquals(2, list.getChildCount());
        assertEquals("Front door", ((TextView) list.getChildAt(0).findViewById(R.id.iap_name)).getText().toString());
        assertEquals("Garage", ((TextView) list.getChildAt(1).findViewById(R.id.iap_name)).getText().toString());

        switchOf(list, 0).performClick();
        // There is no await here: the local switch's setting is read right after the click, unlike
        // the cloud switch below.
        assertTrue(AppDriver.settings().read("localDevicesEvent127.0.0.1/18101", false));
        switchOf(list, 1).performClick();
        String registrationId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The cloud switch goes over the network, so the test polls until the cloud holds "true"
        // for this phone and serial, then until the phone's own copy is written.
        AppDriver.await(() -> "true".equals(cloud.alarmPush(registrationId, garage.sn)));
        AppDriver.await(() -> AppDriver.settings().read("alarmpush" + garage.sn, false));

        // the screen shows the kept choices when opened again
        list = openAlarmPush(main);
        assertTrue(switchOf(list, 0).isChecked());
        assertTrue(switchOf(list, 1).isChecked());
    }

    /**
     * Opens the alarm push screen through the main menu and returns its ListView of device rows.
     */
    private static ListView openAlarmPush(MainAct_ main) {
        AlarmPushActFrag push = (AlarmPushActFrag) AppDriver.openMenu(main, R.id.menu_alarm);
        return (ListView) push.getView().findViewById(R.id.aap_ListView);
    }

    /**
     * Reads the switch from the visible child at the row index, so the row must already be laid
     * out.
     */
    private static CheckBox switchOf(ListView list, int row) {
        return (CheckBox) list.getChildAt(row).findViewById(R.id.iap_checkbox);
    }
}
