/*
 * Exercises the cloud login screen. No settings are written, so the main screen starts in its
 * first-run state with the cloud login button. An account and a device it owns are registered
 * before the login screen opens. An empty password fails the screen's own check and toasts at
 * once; a wrong password and an unknown email are refused by the server, so those toasts are
 * awaited. A good login then stores the session settings and brings back the main screen with the
 * account's device in the cloud store. logIn submits each attempt and drains the queue.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elladex.base.utils.AbMd5;
import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2/J3: logging in to the cloud account from the first-run screen, against the cloud server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The screen's own check catches an empty field; the server refuses a wrong password and an unknown user. */
    @Test
    public void logsInAndShowsTheAccountsCloudDevicesAfterRefusingWrongInput() {
        CloudServer.Account account = cloud.addAccount("ann@example.com", "secret12");
        CloudServer.Device device = cloud.registerDevice("219371K6OK6345451935", "219371K6OK6345451935");
        // Giving the device an owner and a name is what makes it appear after login, under "Front
        // door".
        device.owner = account;
        device.n2 = "Front door";
        MainAct_ main = AppDriver.startMain();
        main.findViewById(R.id.alCloudLogin).performClick();
        CloudAccountAct login = AppDriver.start(AppDriver.awaitStarted(main));
        // The login activity covers the main screen, so main must no longer be resumed.
        assertFalse(main.isResumed());

        logIn(login, "ann@example.com", "");
        assertEquals(login.getString(R.string.reg_error), ShadowToast.getTextOfLatestToast());
        logIn(login, "ann@example.com", "wrong999");
        AppDriver.awaitToast(login, R.string.err_code_usepwd_notmatch);
        logIn(login, "nobody@example.com", "secret12");
        AppDriver.awaitToast(login, R.string.err_code_email_unregistered);
        assertFalse(login.isFinishing());
        // Refused attempts leave islogin unset, and reading it with a default of false confirms no
        // session was saved.
        assertFalse(AppDriver.settings().read("islogin", false));

        logIn(login, "ann@example.com", "secret12");
        AppDriver.await(login::isFinishing);
        assertTrue(AppDriver.settings().read("islogin", false));
        assertEquals("ann@example.com", AppDriver.settings().read("name", null));
        // Only the MD5 of the password is stored, computed the same way through AbMd5.
        assertEquals(AbMd5.MD5("secret12"), AppDriver.settings().read("passwordAfterMD5", null));
        // uid holds the server account's numeric id as a string.
        assertEquals(String.valueOf(account.id), AppDriver.settings().read("uid", null));
        // mobilephone holds the email address as well.
        assertEquals("ann@example.com", AppDriver.settings().read("mobilephone", null));
        assertEquals("ann@example.com", CloudAccountAct.loadLoginAccountInfo(login).get(0).getName());
        // Back on the main screen, it has turned to the device list; the account's device is stored as a cloud device.
        assertTrue(main.isResumed());
        DeviceListDriver.awaitShown(main);
        AppDriver.await(() -> AppDriver.cloudDevices().size() == 1);
        assertEquals("Front door", AppDriver.cloudDevices().get(0).getN2());
    }

    /**
     * enterLogin fills the fields and submits; idle drains posted work so a locally raised toast
     * is already visible.
     */
    private static void logIn(CloudAccountAct login, String name, String password) {
        AppDriver.enterLogin(login, name, password);
        AppDriver.idle();
    }
}
