/*
 * Each test runs a local cloud server and a local device server, registers the device under a
 * cloud account, logs in, and waits until the app has logged into the device. In the device list,
 * the row at position 1 hides the speed test, and the cloud device at position 2 opens a dialog
 * whose test shows the upload rate and the delay. setUp and tearDown start and stop both servers
 * around each test. openRow asserts the row holds a device before handing it to DeviceListDriver,
 * and poll idles in 1.5 s steps.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** J15: the speed test of a cloud device: the device uploads to the cloud's test address, the dialog shows the rate and the delay the cloud measured. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private CloudServer cloud;
    /**
     * The device server that the registered cloud device points at. Stopping it during the test
     * makes the device unreachable.
     */
    private DeviceServer camera;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start();
        // The device is registered with the device server's port, so the app and the cloud reach
        // this local server.
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "E4F2A90B77C1", "Porch", camera.port());
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void speedTestShowsUploadRateAndTheDevicesDelay() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        // Later steps need the device logged in, which is status 1 here.
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null
                && DeviceManager.getInstance().findDeviceById("E4F2A90B77C1").getmLoginStatus() == 1);

        // A device added by IP offers no speed test.
        assertEquals(View.GONE, openRow(list, 1).findViewById(R.id.ll_speed_test).getVisibility());

        openRow(list, 2).findViewById(R.id.ll_speed_test).performClick();
        // The speed test shows as a dialog, and its views are found through the dialog's window.
        AlertDialog test = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        test.getWindow().findViewById(R.id.imgnettest).performClick();
        View result = test.getWindow().findViewById(R.id.resultlayout);
        // Idling lets the dialog's own polling run until the result block appears.
        poll(() -> result.getVisibility() == View.VISIBLE);
        // 1440 bytes x 3600 packets arrived within the 5 s test: above the 8000 Kbit/s the dialog names.
        assertEquals(" > 8000", text(test, R.id.datacontent));
        // The cloud measured the delay to the device when the first test started.
        assertTrue(text(test, R.id.timedelaycontent).matches("\\d+"));

        // The delay is measured anew: once the camera is gone the cloud cannot reach it, and none shows.
        camera.stop();
        // Cancel hides the results at once, so a result that is visible after polling again comes
        // from a new test.
        test.getWindow().findViewById(R.id.cancelButton).performClick();
        assertEquals(View.GONE, result.getVisibility());
        poll(() -> result.getVisibility() == View.VISIBLE);
        // "--" is what the dialog shows when no delay was measured.
        assertEquals("--", text(test, R.id.timedelaycontent));
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    /** Lets the dialog's 1.5 s polling run until the condition holds. */
    private static void poll(BooleanSupplier condition) {
        // 15 rounds of 1.5 s cap the wait at 22.5 s of host time.
        for (int i = 0; i < 15 && !condition.getAsBoolean(); i++) {
            AppDriver.idleFor(Duration.ofMillis(1500));
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the row of a device (not of a group) in the device list. */
    private static Dialog openRow(DeviceListFrag list, int position) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        // The list mixes group rows and device rows, so the item is checked to be a DeviceInfoBean
        // before its row is opened.
        assertTrue(view.getAdapter().getItem(position) instanceof DeviceInfoBean);
        return DeviceListDriver.openRow(list, position);
    }
}
