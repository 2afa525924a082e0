/*
 * Checks editing and then deleting a device added by IP. The device is added against one
 * DeviceServer, then edited to a second server's port and a new name while the test holds the edit
 * activity's monitor. After that save the store, the list and DeviceManager must show the moved
 * device, logged in at its new port. Deleting its row with the dialog's positive button must
 * remove it from the list, the store and DeviceManager, leaving only Demo.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J13, J14 for a device added by IP: a row's dialog edits it (a new address logs in anew) and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteDeviceTest {
    /**
     * The server the device is first added against.
     */
    private DeviceServer before;
    /**
     * A second server, so the edit moves the device to a port that answers.
     */
    private DeviceServer after;

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
        before = DeviceServer.start();
        after = DeviceServer.start();
    }

    @After
    public void tearDown() {
        before.stop();
        after.stop();
    }

    @Test
    public void editThenDeleteALocalDevice() {
        MainAct_ main = AppDriver.startMain();
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);
        AddDeviceAct add = DeviceListDriver.openAddByIp(main, list);
        DeviceListDriver.fill(add, before.port(), "Hall");
        add.findViewById(R.id.aaeSave).performClick();
        AppDriver.await(add::isFinishing);

        // Position 2 is the added device: the header is at 0 and Demo at 1.
        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_edit).performClick();
        AddDeviceAct edit = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // The edit screen opens with the port that is stored for the device.
        assertEquals(String.valueOf(before.port()), ((EditText) edit.findViewById(R.id.aaePort)).getText().toString());
        DeviceListDriver.fill(edit, after.port(), "Hall 2");
        // Held as a slow write of the screen holds it (AddDeviceAct.saveDeviceToDB), the NVR is stored all the same.
        synchronized (edit) {
            edit.findViewById(R.id.aaeSave).performClick();
            AppDriver.await(edit::isFinishing);
            // Read while the monitor is still held, so the store must already hold the edit
            // without the locked write.
            assertEquals(List.of("Demo", "Hall 2"), names(LocalDataModel.getInstance(main).getLocalDeviceList()));
        }
        assertEquals(List.of("Demo", "Hall 2"), rows(list));
        // Index 1 is the edited device, because Demo stays at index 0.
        DeviceInfoBean moved = LocalDataModel.getInstance(main).getLocalDeviceList().get(1);
        assertEquals(after.port(), moved.getwDevPort());
        // The device is looked up by the stored id. Its login status must read 1 after it logs in
        // anew at the second server's port.
        assertEquals(1, DeviceManager.getInstance().findDeviceById(moved.getDeviceId()).getmLoginStatus());

        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row disappears after the delete is processed, so the test waits for it.
        AppDriver.await(() -> rows(list).equals(List.of("Demo")));
        assertEquals(List.of("Demo"), names(LocalDataModel.getInstance(main).getLocalDeviceList()));
        // After the delete, DeviceManager returns null for the id.
        assertNull(DeviceManager.getInstance().findDeviceById(moved.getDeviceId()));
    }

    private static List<String> rows(Fragment list) {
        return DeviceListDriver.column(list, R.id.ielName);
    }

    /**
     * Maps stored devices to their names in store order.
     */
    private static List<String> names(List<DeviceInfoBean> devices) {
        List<String> names = new ArrayList<>();
        for (DeviceInfoBean d : devices) {
            names.add(d.getN2());
        }
        return names;
    }
}
