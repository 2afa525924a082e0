/*
 * Checks that editing a camera added by IP to point at a second DeviceServer keeps it in the local
 * store and on the list. Both servers get the same model pair, so only the port differs. The
 * camera is added against the first server, then edited to the second's port and a new name.
 * During the save the test holds the edit activity's monitor, which AddDeviceAct.saveDeviceToDB
 * also takes. The store must still hold both devices, and DeviceManager and the list must agree
 * with it.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.ezviewer.controller.activity.AddDeviceAct;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J13 for a camera added by IP: an edit that gives it a new address stores it before the list is back. */
@RunWith(RobolectricTestRunner.class)
public class EditCameraTest {
    /**
     * The server the camera is first added against.
     */
    private DeviceServer before;
    /**
     * The server the edit moves the camera to.
     */
    private DeviceServer after;

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
        before = DeviceServer.start().device("IPC-B1.2", "IPC322");
        after = DeviceServer.start().device("IPC-B1.2", "IPC322");
    }

    @After
    public void tearDown() {
        before.stop();
        after.stop();
    }

    @Test
    public void aCameraEditedToANewAddressStaysOnTheList() {
        MainAct_ main = AppDriver.startMain();
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);
        AddDeviceAct add = DeviceListDriver.openAddByIp(main, list);
        DeviceListDriver.fill(add, before.port(), "Porch");
        add.findViewById(R.id.aaeSave).performClick();
        // The add screen finishes once it has stored the camera.
        AppDriver.await(add::isFinishing);
        // The Demo row comes first and the new camera second.
        AppDriver.await(() -> DeviceListDriver.column(list, R.id.ielName).equals(List.of("Demo", "Porch")));

        // Position 2 is the camera: the header is at 0 and Demo at 1.
        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_edit).performClick();
        AddDeviceAct edit = AppDriver.start(shadowOf(main).getNextStartedActivity());
        DeviceListDriver.fill(edit, after.port(), "Porch 2");
        // The screen's device writes lock the screen (AddDeviceAct.saveDeviceToDB); held here as a slow write
        // holds it, the edited camera is stored all the same when the screen closes.
        List<DeviceInfoBean> stored;
        synchronized (edit) {
            edit.findViewById(R.id.aaeSave).performClick();
            AppDriver.await(edit::isFinishing);
            // The store is read while the monitor is still held, so it shows what was stored
            // without waiting for a write that locks the screen.
            stored = LocalDataModel.getInstance(main).getLocalDeviceList();
        }
        assertEquals(2, stored.size());
        // Index 1 is the edited camera, because Demo stays at index 0.
        assertEquals("Porch 2", stored.get(1).getN2());
        assertEquals(after.port(), stored.get(1).getwDevPort());
        // The device is looked up by the id read from the store, so the store and DeviceManager
        // must agree on the id. Its DVR type must read 0.
        assertEquals(0, DeviceManager.getInstance().findDeviceById(stored.get(1).getDeviceId()).getByDVRType());
        // The list must show the new name too, not just the store.
        assertEquals(List.of("Demo", "Porch 2"), DeviceListDriver.column(list, R.id.ielName));
    }
}
