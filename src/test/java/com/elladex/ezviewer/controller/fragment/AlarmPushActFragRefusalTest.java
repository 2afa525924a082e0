/*
 * Checks that when the cloud refuses an alarm push switch because the account's password no longer
 * matches, the row's checkbox turns back off and an error toast shows. It also checks that neither
 * the phone's settings nor the cloud's record for that device ends up on. The test binds one
 * device to an account on a CloudServer, logs in and opens the alarm push screen. It then replaces
 * the account's stored password hash before tapping the switch.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.ListView;

import com.elladex.base.utils.AbMd5;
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
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** J37 refusal: when the cloud refuses a device's push switch, the switch turns back and nothing is kept. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushActFragRefusalTest {

    /**
     * Each test starts its own CloudServer in setUp and stops it in tearDown.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
        // Written before startMain so the app reads it when it starts.
        AppDriver.settings().write("isfirstlogin", false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void refusedSwitchTurnsBack() {
        CloudServer.Account account = cloud.addAccount("ann@example.com", "secret12");
        CloudServer.Device garage = cloud.registerDevice("219371K6OK6345451935", "219371K6OK6345451935");
        garage.owner = account;
        garage.n2 = "Garage";
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        // The alarm push screen lists cloud devices, so the test waits until the login has fetched
        // at least one.
        AppDriver.await(() -> !AppDriver.cloudDevices().isEmpty());
        ListView list = openAlarmPush(main);
        // Only the cloud-bound device is listed, because no local device is added in this test.
        assertEquals(1, list.getChildCount());

        // the password was changed on another phone: the cloud refuses the old one
        account.passwordMD5 = AbMd5.MD5("changed34");
        // The password hash changes after login, so the app still sends the old one with the
        // switch request and the refusal path runs.
        CheckBox first = switchOf(list, 0);
        first.performClick();
        // The refusal arrives after the request returns, so the test polls until the checkbox is
        // unchecked instead of asserting at once.
        AppDriver.await(() -> !first.isChecked());
        assertEquals(main.getString(R.string.err_code_usepwd_notmatch), ShadowToast.getTextOfLatestToast());
        // The key is "alarmpush" followed by the serial. It is read with default false, so either
        // a missing key or a kept false passes.
        assertFalse(AppDriver.settings().read("alarmpush" + garage.sn, false));
        // at login the app told the cloud every device's kept choice, off; the refused request left it so
        assertEquals("false", cloud.alarmPush(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), garage.sn));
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
