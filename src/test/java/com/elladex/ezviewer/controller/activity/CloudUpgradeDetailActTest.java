package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.elladex.ezviewer.controller.fragment.DeviceListFrag;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J16 for a camera: the firmware the camera offers is shown; starting the upgrade follows its status to the end. */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeDetailActTest {
    private CloudServer cloud;
    private DeviceServer camera;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        // The camera reports IPC-B1.2 and offers IPC-B1.3. The detail screen shows that offer as
        // the latest version, and a successful upgrade installs it.
        camera = DeviceServer.start().device("IPC-B1.2", "IPC322").offer("IPC-B1.3", "Night mode fixes");
        // The device id registered here is the one looked up through DeviceManager below. "Porch"
        // is the device name the detail screen is expected to show.
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "E4F2A90B77C1", "Porch", camera.port());
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void upgradeACameraToTheFirmwareItOffers() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        // The upgrade entry is only clicked once the device manager holds this device and its
        // upgrade info reports a new version. Clicking earlier could open the screen with nothing
        // to offer.
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null
                && DeviceManager.getInstance().findDeviceById("E4F2A90B77C1").cloudUpgradeInfoBean.isHasNewVersion());

        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_upgrade).performClick();
        // The detail activity is built from the intent that the main activity fired, which the
        // Robolectric shadow records.
        CloudUpgradeDetailAct detail = AppDriver.start(shadowOf(main).getNextStartedActivity());
        assertEquals("Porch", text(detail, R.id.textView_deviceName));
        assertEquals("IPC-B1.3", text(detail, R.id.textView_lastVersion));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_start_update).getVisibility());

        // The camera no longer offers the firmware when the upgrade is asked for: it refuses, and says so.
        camera.offer(null, null);
        startUpgrade(detail);
        // The expected toast is the upgrade-error string followed by "(1)".
        AppDriver.await(() -> (detail.getString(R.string.UPDATE_STATUS_UPDATE_ERROR) + "(1)").equals(ShadowToast.getTextOfLatestToast()));
        // A refused upgrade must leave the camera's firmware unchanged.
        assertEquals("IPC-B1.2", camera.firmware());

        camera.offer("IPC-B1.3", "Night mode fixes");
        startUpgrade(detail);
        // Each round idles 4 s, for at most 10 rounds (40 s in all). The loop stops early once the
        // up-to-date label becomes visible.
        for (int i = 0; i < 10 && detail.findViewById(R.id.textView_alreadyLastVersion).getVisibility() != View.VISIBLE; i++) {
            AppDriver.idleFor(Duration.ofSeconds(4));
        }
        assertEquals("IPC-B1.3", camera.firmware());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textView_alreadyLastVersion).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.button_start_update).getVisibility());
        assertEquals("IPC-B1.3", text(detail, R.id.textView_currentVersion));
    }

    /**
     * Presses start, confirms with the dialog's positive button, then idles so the request and its
     * reply are handled before the caller checks anything.
     */
    private static void startUpgrade(CloudUpgradeDetailAct detail) {
        detail.findViewById(R.id.button_start_update).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * Reads the current text of a TextView on the detail screen.
     */
    private static String text(CloudUpgradeDetailAct detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
