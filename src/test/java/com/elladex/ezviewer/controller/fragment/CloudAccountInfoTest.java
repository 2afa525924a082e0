/*
 * Checks the cloud account page and the logout done by its switch-account button. Before login the
 * phone already keeps an alarm push choice of on for the bound device, so logging in must send
 * that choice to the cloud. After the tap the CloudAccountAct must start and the login settings
 * and the account's cached cloud devices must be cleared. The cloud's push record must also fall
 * back to off, and the main screen must show MainActFrag again.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.ezviewer.controller.activity.CloudAccountAct_;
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

/** J6: the account page of a logged-in user, and switching account (logging out). */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountInfoTest {

    /**
     * Used as both registration arguments and as the suffix of the "alarmpush" settings key.
     */
    private static final String SN = "210235C3EP3181000456";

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
    public void showsTheAccountAndSwitchingLogsOut() {
        CloudServer.Account account = cloud.addAccount("eve@example.com", "secret12");
        CloudServer.Device device = cloud.registerDevice(SN, SN);
        device.owner = account;
        device.n2 = "Garage";
        // Alarm pushes of this device were turned on earlier.
        AppDriver.settings().write("alarmpush" + SN, true);
        String phone = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "eve@example.com", "secret12");
        // Proves the login pushed the kept on choice to the cloud, so the later switch to "false"
        // can only come from the logout.
        AppDriver.await(() -> "true".equals(cloud.alarmPush(phone, SN)));

        Fragment page = AppDriver.openMenu(main, R.id.menuCloudAccount);
        assertTrue(page instanceof CloudAccountInfoActFrag);
        assertEquals("eve@example.com", ((TextView) page.getView().findViewById(R.id.acaiUserName)).getText().toString());
        // Both the user name and the phone number fields show the login name the account was added
        // with.
        assertEquals("eve@example.com", ((TextView) page.getView().findViewById(R.id.acaiPhoneNumber)).getText().toString());

        page.getView().findViewById(R.id.acaiSwitchAccount).performClick();
        // awaitStarted yields the intent the main activity started, and its component must name
        // the account activity.
        assertEquals(CloudAccountAct_.class.getName(), AppDriver.awaitStarted(main).getComponent().getClassName());
        // The logout clears settings after the click returns, so the test waits on uid before
        // reading the other keys.
        AppDriver.await(() -> AppDriver.settings().read("uid", null) == null);
        // Read with default true, so a missing key fails just as a kept true would.
        assertFalse(AppDriver.settings().read("islogin", true));
        assertNull(AppDriver.settings().read("name", null));
        assertNull(AppDriver.settings().read("passwordAfterMD5", null));
        // The cached cloud devices stored under the account's id must be gone.
        assertTrue(LocalDataModel.getInstance(main).getCloudDevices(1, String.valueOf(account.id)).isEmpty());
        // The server stops the pushes: the device's alarm push is off and the phone is anonymous again.
        AppDriver.await(() -> "false".equals(cloud.alarmPush(phone, SN)));
        AppDriver.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainActFrag);
    }
}
