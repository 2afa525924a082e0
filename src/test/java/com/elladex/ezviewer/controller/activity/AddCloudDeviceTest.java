/*
 * Drives the cloud-device bind flow end to end. setUp starts a CloudServer and a camera
 * DeviceServer, and registers three devices on the cloud. The first already belongs to the
 * logging-in account and points at the camera's port. The second is free and its cloud address
 * also points at the camera. The third is owned by a second account. The test logs in, opens the
 * add screen from the list's cloud button, and has bind submit a malformed code, an unknown code
 * and an owned code, each refused. It then submits the free code and checks the store, the list,
 * the cloud-side owner, the device login and the firmware query.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.elladex.ezviewer.controller.fragment.DeviceListFrag;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** J10: binding a cloud (P2P) device to an account that has one already, by its registration code, from the device list's cloud button. */
@RunWith(RobolectricTestRunner.class)
public class AddCloudDeviceTest {
    private CloudServer cloud;
    private DeviceServer camera;
    /**
     * Kept so the test can read the owner the server records once the bind succeeds.
     */
    private CloudServer.Device porch;

    @Before
    public void setUp() throws Exception {
        // Clears the first-login flag so startMain opens the normal main screen rather than its
        // first-run state.
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start().device("IPC-B1.2", "IPC322");
        // Gives the account one cloud device at the start, which is why the count after the
        // refusals is exactly 1.
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "C0FFEE001122", "Garage", camera.port());
        porch = cloud.registerDevice("E4F2A90B77C1", "E4F2A90B77C1");
        // ip and dp are what the cloud hands back as the device's address; the later port
        // assertion holds only because dp is the camera's port as a string.
        porch.ip = "127.0.0.1";
        porch.dp = String.valueOf(camera.port());
        // An owner other than the logging-in account is what makes this code count as already
        // registered.
        cloud.registerDevice("AB12CD34EF56", "AB12CD34EF56").owner = cloud.addAccount("bob@example.com", "secret34");
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void bindByCodeRefusesBadOrUsedCodesThenAddsTheDevice() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        list.getView().findViewById(R.id.adl_add_cloud).performClick();
        AddDeviceAct add = AppDriver.start(AppDriver.awaitStarted(main));

        // A code of the wrong form is caught by the screen's own check before any request, so the
        // toast can be read at once without awaiting.
        bind(add, "Porch", "E4F2-A90B");
        assertEquals(add.getString(R.string.add_code_error), ShadowToast.getTextOfLatestToast());
        // A well-formed code goes to the server, whose refusal arrives asynchronously, hence
        // awaitToast.
        bind(add, "Porch", "FFFF00001111");
        AppDriver.awaitToast(add, R.string.err_code_registration_code_notexist);
        bind(add, "Porch", "AB12CD34EF56");
        AppDriver.awaitToast(add, R.string.err_code_equipment_registered);
        // After three refusals the screen must still be open and nothing must have been added to
        // the store.
        assertFalse(add.isFinishing());
        assertEquals(1, AppDriver.cloudDevices().size());

        bind(add, "Porch", "E4F2A90B77C1");
        // The screen finishing is the signal that the bind succeeded.
        AppDriver.await(add::isFinishing);
        // The account's other device stays, in the store and in the list.
        AppDriver.await(() -> AppDriver.cloudDevices().size() == 2);
        // The names are sorted so the assertion does not depend on the order the store returns
        // devices in.
        assertEquals(List.of("Garage", "Porch"), AppDriver.cloudDevices().stream().map(DeviceInfoBean::getN2).sorted().collect(Collectors.toList()));
        AppDriver.await(() -> DeviceListDriver.column(list, R.id.ielName).containsAll(List.of("Garage", "Porch")));
        assertEquals("ann@example.com", porch.owner.e);
        // The bound camera is logged in at the address the cloud gave; the app asks its LAPI for new firmware.
        DeviceInfoBean online = DeviceManager.getInstance().findDeviceById("E4F2A90B77C1");
        // Login to the bound camera runs in the background, so the status is polled rather than
        // read once.
        AppDriver.await(() -> online.getmLoginStatus() == 1);
        assertEquals(camera.port(), online.getLoginInfoBean().getPort());
        AppDriver.await(() -> camera.requests().contains("GET /LAPI/V1.0/System/UpgradeInfo"));
    }

    /**
     * Sets the name before the code and then presses Save; idle drains posted work so a toast
     * raised by the screen's own check is already there when the caller looks.
     */
    private static void bind(AddDeviceAct add, String name, String code) {
        ((EditText) add.findViewById(R.id.aaeName)).setText(name);
        ((EditText) add.findViewById(R.id.aaeRegistrationCode)).setText(code);
        add.findViewById(R.id.aaeSave).performClick();
        AppDriver.idle();
    }
}
