/*
 * Checks the device list against one device stored before start that points at a DeviceServer. The
 * test expects the Demo row first, then the stored device, both typed NVR once the version answers
 * come in. A pull-to-refresh after the minimum gap must send the DeviceInfo request a second time.
 * Requests are counted from the server's log of request lines.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** J8: the device list shows the stored devices with their type; pulling it refreshes them and asks each its version. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Request line the server records for each version query, counted with Collections.frequency.
     */
    private static final String VERSION_PATH = "GET /LAPI/V1.0/System/DeviceInfo";
    /**
     * Started in setUp with its port written into the stored device, and stopped in tearDown.
     */
    private DeviceServer nvr;

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
        nvr = DeviceServer.start().device("NVR-B3.1", "NVR301");
        DeviceInfoBean stored = new DeviceInfoBean();
        stored.setDeviceId("1700000000000");
        stored.setsDevIP("127.0.0.1");
        stored.setwDevPort(nvr.port());
        stored.setsUserName("admin");
        stored.setsPassword("secret");
        stored.setN2("Warehouse");
        stored.setUid("0");
        stored.setLoginType(0);
        stored.setRealPlayStream(3);
        stored.setPlayBackStream(3);
        // Saved before the app starts, so the list reads it from the store on its first load.
        LocalDataModel.getInstance(RuntimeEnvironment.getApplication()).saveDeviceToDB(stored);
    }

    @After
    public void tearDown() {
        nvr.stop();
    }

    @Test
    public void listShowsStoredDevicesAndRefreshAsksTheirVersion() {
        MainAct_ main = AppDriver.startMain();
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);
        // The list already holds the Demo entry ahead of the stored device.
        assertEquals(List.of("Demo", "Warehouse"), DeviceListDriver.column(list, R.id.ielName));
        // The type label is the localized "type" string followed by ":NVR", and both rows must
        // show it.
        String nvrType = main.getText(R.string.type) + ":NVR";
        // Types appear only after the version answers arrive, hence the await.
        AppDriver.await(() -> DeviceListDriver.column(list, R.id.tvDeviceType).equals(List.of(nvrType, nvrType)));
        // With two rows the empty-list text stays hidden.
        assertEquals(View.GONE, list.getView().findViewById(R.id.adl_empty_text).getVisibility());

        // Logging in asked the device its version once over Digest; a refresh (no sooner than 5 s after the last) asks again.
        AppDriver.await(() -> Collections.frequency(nvr.requests(), VERSION_PATH) == 1);
        // Advances the test clock by six seconds, one more than the minimum gap, so the pull below
        // is not ignored.
        AppDriver.idleFor(Duration.ofSeconds(6));
        pull((PullToRefreshListView) list.getView().findViewById(R.id.adl_list));
        AppDriver.await(() -> Collections.frequency(nvr.requests(), VERSION_PATH) == 2);
    }

    /** Pulls the list down past its header, as a finger does. */
    private static void pull(PullToRefreshListView view) {
        // Every event shares the timestamp t; only the y coordinate changes.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The moves run from y = 60 to 960 in steps of 50, which is 19 moves, before the up event
        // at 1000.
        for (int y = 60; y <= 1000; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // Runs the looper so the refresh request is sent before the caller starts waiting.
        AppDriver.idle();
    }
}
