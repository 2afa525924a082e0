/*
 * Checks renaming and unbinding of cloud-bound devices from the device list. Two devices bound to
 * one account point at one DeviceServer port, and after login the list shows Demo and then both
 * names. A rename to a name already on the account must be refused with a toast and leave the
 * cloud's name unchanged. A rename to a free name, together with a new live stream, must reach the
 * cloud and the app's cloud devices. Deleting the row must clear the device's owner and remove it
 * everywhere.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.elladex.ezviewer.controller.activity.AddDeviceAct;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.DeviceInfoBean;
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

import java.util.ArrayList;
import java.util.List;

/** J13, J14 for cloud-bound devices: a row's dialog renames the device on the cloud and unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteCloudDeviceTest {
    private CloudServer cloud;
    private DeviceServer camera;
    /**
     * Kept so the test can read the cloud's own copy of the name and owner.
     */
    private CloudServer.Device porch;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        // One server answers for both devices, which are registered with its port.
        camera = DeviceServer.start();
        CloudServer.Account ann = cloud.addAccount("ann@example.com", "secret12");
        porch = AppDriver.registerCloudDevice(cloud, ann, "E4F2A90B77C1", "Porch", camera.port());
        AppDriver.registerCloudDevice(cloud, ann, "AB12CD34EF56", "Shed", camera.port());
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void renameOnTheCloudThenUnbind() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        // The cloud devices arrive after the list is shown, so the test waits for both before
        // reading the rows.
        AppDriver.await(() -> cloudNames().size() == 2);
        assertEquals(List.of("Demo", "Porch", "Shed"), rows(list));

        openRow(list, "Porch").findViewById(R.id.ll_edit).performClick();
        AddDeviceAct edit = AppDriver.start(shadowOf(main).getNextStartedActivity());
        EditText name = (EditText) edit.findViewById(R.id.aaeName);
        // The registration code field shows the serial the device was registered with.
        assertEquals("E4F2A90B77C1", ((EditText) edit.findViewById(R.id.aaeRegistrationCode)).getText().toString());
        name.setText("Shed");
        edit.findViewById(R.id.aaeSave).performClick();
        AppDriver.awaitToast(edit, R.string.err_code_equipment_name_registered);
        // The refused rename left the cloud's name unchanged.
        assertEquals("Porch", porch.n2);
        name.setText("Garden");
        edit.findViewById(R.id.aaeLive).performClick();
        // Picks item 1 of the live stream dialog, which the check below reads back as real-play
        // stream 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.aaeSave).performClick();
        AppDriver.await(edit::isFinishing);
        assertEquals("Garden", porch.n2);
        AppDriver.await(() -> cloudNames().contains("Garden"));
        // the live stream chosen with the new name (the second, sub stream) is kept too
        assertEquals(2, AppDriver.cloudDevices().get(cloudNames().indexOf("Garden")).getRealPlayStream());
        assertEquals(List.of("Demo", "Garden", "Shed"), rows(list));

        openRow(list, "Garden").findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> rows(list).equals(List.of("Demo", "Shed")));
        // Unbinding leaves the cloud-side device without an owner.
        assertNull(porch.owner);
        assertEquals(List.of("Shed"), cloudNames());
    }

    /**
     * Adds 1 because column skips the header but ListView positions count it, so "Porch" at index
     * 1 is tapped at position 2.
     */
    private static Dialog openRow(DeviceListFrag list, String name) {
        return DeviceListDriver.openRow(list, rows(list).indexOf(name) + 1);
    }

    /**
     * Reads the device names shown in the list's rows.
     */
    private static List<String> rows(DeviceListFrag list) {
        return DeviceListDriver.column(list, R.id.ielName);
    }

    /**
     * Names of the devices the app currently holds from the cloud, in their order.
     */
    private static List<String> cloudNames() {
        List<String> names = new ArrayList<>();
        for (DeviceInfoBean d : AppDriver.cloudDevices()) {
            names.add(d.getN2());
        }
        return names;
    }
}
