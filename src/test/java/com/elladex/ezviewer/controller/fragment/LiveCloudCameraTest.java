/*
 * Plays a camera registered in the cloud in the live grid next to a demo channel. Before each test
 * a cloud server with one account is started. A device server is also started that answers as a
 * one-channel camera with two encoders, and it is registered to that account under its serial and
 * the name Gate. Both servers are stopped after the test. The test logs in and waits until the
 * device is known and logged in. It then checks the device type and waits for the video-encode
 * request for channel 0. Finally it picks Gate and a demo channel in the camera picker, confirms
 * the prompt, and waits until both grid cells hold stream handles, with Gate in cell 1.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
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

/** J24: a cloud camera plays in the live view beside a demo channel; its video encoding was read from the camera (LAPI). */
@RunWith(RobolectricTestRunner.class)
public class LiveCloudCameraTest {
    /**
     * Cloud account server for the login, started anew for each test.
     */
    private CloudServer cloud;
    /**
     * Device server acting as the Gate camera; its port is what the cloud registration points to,
     * and it records the requests it gets.
     */
    private DeviceServer camera;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        // Two encoders, 1920x1080 at index 0 and 704x576 at index 1, are what the app can read
        // back for the camera's streams.
        camera = DeviceServer.start().device("IPC-B1.2", "IPC322").encoder(0, 13, 1920, 1080).encoder(1, 13, 704, 576);
        // Binds serial CD34EF56AB12 and the name Gate to the new account at the device server's
        // port, so the login reaches this camera.
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "CD34EF56AB12", "Gate", camera.port());
    }

    /**
     * Runs after the test even when it fails, so no server outlives it.
     */
    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void cloudCameraPlaysAfterItsEncodingIsRead() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        // The device list fills in after the login returns, so await polls until the device exists
        // and its login status is 1.
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("CD34EF56AB12") != null
                && DeviceManager.getInstance().findDeviceById("CD34EF56AB12").getmLoginStatus() == 1);
        // The camera was asked for its encoding once it logged in as a camera of one channel.
        DeviceInfoBean gate = DeviceManager.getInstance().findDeviceById("CD34EF56AB12");
        // Type 0 is the value the code under test must have read for a camera of one channel.
        assertEquals(0, gate.getByDVRType());
        // The server keeps each request line; await polls until the encode query for channel 0
        // shows up.
        AppDriver.await(() -> camera.requests().contains("GET /LAPI/V1.0/Channel/0/Media/VideoEncode"));

        Fragment live = AppDriver.openMenu(main, R.id.menu_live);
        live.getView().findViewById(R.id.mainCamera).performClick();
        // The picker is only recorded as an intent, so it is started here before its list is used.
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) picker.findViewById(R.id.aclCamearList)).getRefreshableView();
        // Gate is ticked through its row checkbox. Then the Demo row is clicked to open it, so
        // IPCamera 01 gets a row of its own.
        LiveViewDriver.row(tree, "Gate").findViewById(R.id.cbGroup).performClick();
        tree.performItemClick(LiveViewDriver.row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        LiveViewDriver.row(tree, "IPCamera 01").findViewById(R.id.cbGroup).performClick();
        picker.findViewById(R.id.aclStart).performClick();
        AppDriver.idle();
        // The live view asks once before it plays; the positive button lets both channels start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofMillis(100));
        // Cell 1 gets a handle only after the stream from the camera opens, so it is polled. Its
        // channel name must then be Gate, while cell 0 already plays the demo channel.
        AppDriver.await(() -> ChannelGridManager.getInstance().getChannelByGridId(1).getRealPlayUlStreamHandle() > 0);
        assertEquals("Gate", ChannelGridManager.getInstance().getChannelByGridId(1).getVideoChlDetailInfoBean().getSzChlName());
        assertTrue(ChannelGridManager.getInstance().getChannelByGridId(0).getRealPlayUlStreamHandle() > 0);
    }
}
