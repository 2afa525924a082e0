/*
 * Drives the firmware upgrade screen end to end with Robolectric, against a local cloud server and
 * a device server that the test starts itself, and checks the upgrade calls against a port that
 * never answers. setUp starts both servers before each test, gives the camera firmware IPC-B1.2
 * with IPC-B1.3 on offer, and registers it with the cloud account under the name Porch; tearDown
 * stops both. The first test logs in and opens the detail screen from the device list. Between two
 * upgrade attempts it changes what the camera offers, so it sees one refusal and then one success.
 * The second test fills a listening socket's backlog and uses failureOf to collect the failure
 * code from CloudUpgradeManager's callback on a separate thread.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.elladex.base.async_http.LAPIAsyncTaskCallBack;
import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.elladex.ezviewer.controller.fragment.DeviceListFrag;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** J16 for a camera: the firmware the camera offers is shown; starting the upgrade follows its status to the end. */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeDetailActTest {
    /**
     * Cloud server holding the account, started in setUp and stopped in tearDown around each test.
     */
    private CloudServer cloud;
    /**
     * Device server that answers as the camera; its port is registered with the cloud, and the
     * first test changes its offer and reads its firmware.
     */
    private DeviceServer camera;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        // The camera runs IPC-B1.2 and offers IPC-B1.3; the first test expects exactly these
        // strings on screen and from firmware().
        camera = DeviceServer.start().device("IPC-B1.2", "IPC322").offer("IPC-B1.3", "Night mode fixes");
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "E4F2A90B77C1", "Porch", camera.port());
    }

    @After
    public void tearDown() {
        // Stops the two servers in the reverse of the order setUp started them.
        camera.stop();
        cloud.stop();
    }

    @Test
    public void upgradeACameraToTheFirmwareItOffers() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        // The list can show before the camera's upgrade info arrives, so the test waits until the
        // device manager holds the device and that device reports a new version.
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null
                && DeviceManager.getInstance().findDeviceById("E4F2A90B77C1").cloudUpgradeInfoBean.isHasNewVersion());

        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_upgrade).performClick();
        // The click only records the intent and Robolectric does not launch it, so the next
        // started intent is taken from the main activity's shadow and started here.
        CloudUpgradeDetailAct detail = AppDriver.start(shadowOf(main).getNextStartedActivity());
        assertEquals("Porch", text(detail, R.id.textView_deviceName));
        assertEquals("IPC-B1.3", text(detail, R.id.textView_lastVersion));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_start_update).getVisibility());

        // The camera no longer offers the firmware when the upgrade is asked for: it refuses, and says so.
        camera.offer(null, null);
        startUpgrade(detail);
        // The refusal shows only as a toast, so the test waits for the error text with "(1)"
        // appended; the firmware check below then shows that the camera stayed on IPC-B1.2.
        AppDriver.await(() -> (detail.getString(R.string.UPDATE_STATUS_UPDATE_ERROR) + "(1)").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("IPC-B1.2", camera.firmware());

        camera.offer("IPC-B1.3", "Night mode fixes");
        startUpgrade(detail);
        // Upgrade status arrives over time: this runs up to 10 rounds of 4 s idle, 40 s at most,
        // until the already-latest label shows; if it never shows, the assertions below fail.
        for (int i = 0; i < 10 && detail.findViewById(R.id.textView_alreadyLastVersion).getVisibility() != View.VISIBLE; i++) {
            AppDriver.idleFor(Duration.ofSeconds(4));
        }
        assertEquals("IPC-B1.3", camera.firmware());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textView_alreadyLastVersion).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.button_start_update).getVisibility());
        assertEquals("IPC-B1.3", text(detail, R.id.textView_currentVersion));
    }

    /** A camera that takes no connection: the upgrade asked of it, plain or with Digest, gives up and says it failed. */
    @Test
    public void upgradeAskedOfACameraThatDoesNotAnswerFails() throws Exception {
        List<Socket> queued = new ArrayList<>();
        // Port 0 takes any free port and the backlog is 1; accept is never called, so connections
        // only pile up in the queue.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Its queue of connections is full, so the system drops a new connection's first packet, as an
            // unreachable host's network does.
            while (queued.size() < 10) {
                Socket socket = new Socket();
                try {
                    // Each connect waits at most 300 ms; a timeout means the queue is full, and if
                    // it never fills the loop stops at 10 sockets.
                    socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), silent.getLocalPort()), 300);
                    queued.add(socket);
                } catch (IOException timedOut) {
                    socket.close();
                    break;
                }
            }
            LoginInfoBean login = new LoginInfoBean();
            login.setIp("127.0.0.1");
            login.setPort(silent.getLocalPort());
            DeviceInfoBean device = new DeviceInfoBean();
            device.setLoginInfoBean(login);
            // With no answer, both the device upgrade and the upgrade of channel 1 must report -1
            // through onFailure.
            assertEquals(-1, failureOf(callBack -> CloudUpgradeManager.getInstance().updateIPCVersion(device, callBack)));
            assertEquals(-1, failureOf(callBack -> CloudUpgradeManager.getInstance().updateChannelVersion(device, 1, callBack)));
        } finally {
            // This runs after try-with-resources has closed the server socket, and it then closes
            // the queued client sockets.
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    /** Asks on a thread of its own, as the app does; the failure code reported within 10 s. */
    private static int failureOf(Consumer<LAPIAsyncTaskCallBack> request) throws InterruptedException {
        // Capacity 1: the first failure code is kept, and offer drops any later one.
        BlockingQueue<Integer> failures = new ArrayBlockingQueue<>(1);
        // onSuccess records nothing, so a request that succeeds leaves the queue empty and fails
        // the assertion after the 10 s wait.
        Thread asking = new Thread(() -> request.accept(new LAPIAsyncTaskCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int code) {
                failures.offer(code);
            }
        }));
        // Daemon, so a request that never returns does not keep the test JVM alive.
        asking.setDaemon(true);
        asking.start();
        // Returns null if no failure arrives within 10 s.
        Integer code = failures.poll(10, TimeUnit.SECONDS);
        assertTrue("no failure reported in 10 s", code != null);
        return code;
    }

    /**
     * Clicks start, confirms with the positive button of the latest dialog, then lets queued work
     * run through AppDriver.idle before the caller checks the outcome.
     */
    private static void startUpgrade(CloudUpgradeDetailAct detail) {
        detail.findViewById(R.id.button_start_update).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static String text(CloudUpgradeDetailAct detail, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
