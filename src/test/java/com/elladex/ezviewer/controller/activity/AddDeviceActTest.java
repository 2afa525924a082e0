/*
 * Covers adding a camera by IP and port, with two DeviceServer instances listening on local ports
 * as the cameras. openManualAdd walks the list's "+" popup and the add-way dialog to the IP form,
 * and fill overwrites every field on each attempt. Three attempts are refused, each with a toast
 * and nothing stored: an empty IP, port 70000, and the demo device's own address. A correct Save
 * then appends Gate, and Start live appends Yard and puts Yard's channels on the channel grid.
 * Stored devices are compared by display name through names.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.model.LocalDataModel;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J9: adding a device by IP from the device list's "+" (Save stores it; Start live also puts its channels on the grid). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActTest {
    /**
     * gate takes the Save path and yard the Start live path, so each saved device has its own
     * port.
     */
    private DeviceServer gate;
    private DeviceServer yard;

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
        gate = DeviceServer.start();
        yard = DeviceServer.start();
    }

    @After
    public void tearDown() {
        gate.stop();
        yard.stop();
    }

    @Test
    public void addByIpRefusesBadInputThenSavesAndStartsLive() {
        MainAct_ main = AppDriver.startMain();
        // Returns the device-management fragment, whose view holds the "+" button.
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);
        AddDeviceAct add = openManualAdd(main, list);

        // An empty IP is refused with the generic input-error toast.
        fill(add, "", String.valueOf(gate.port()), "Gate");
        add.findViewById(R.id.aaeSave).performClick();
        assertEquals(add.getString(R.string.reg_error), ShadowToast.getTextOfLatestToast());
        // 70000 is above the largest TCP port, 65535, so it fails the port check.
        fill(add, "127.0.0.1", "70000", "Gate");
        add.findViewById(R.id.aaeSave).performClick();
        assertEquals(add.getString(R.string.add_e_error_port), ShadowToast.getTextOfLatestToast());
        // The demo device's IP and port are already stored as "Demo", so the same address is
        // refused as existing.
        fill(add, HttpUrl.DEMO_IP, String.valueOf(HttpUrl.DEMO_REAL_PORT), "Gate");
        add.findViewById(R.id.aaeSave).performClick();
        assertEquals(add.getString(R.string.add_e_existing), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(List.of("Demo"), names(LocalDataModel.getInstance(main).getLocalDeviceList()));

        fill(add, "127.0.0.1", String.valueOf(gate.port()), "Gate");
        add.findViewById(R.id.aaeSave).performClick();
        AppDriver.await(add::isFinishing);
        // Gate is appended after the preloaded Demo entry.
        assertEquals(List.of("Demo", "Gate"), names(LocalDataModel.getInstance(main).getLocalDeviceList()));

        AddDeviceAct live = openManualAdd(main, list);
        fill(live, "127.0.0.1", String.valueOf(yard.port()), "Yard");
        live.findViewById(R.id.aaeStartLive).performClick();
        AppDriver.await(live::isFinishing);
        // Index 2 follows Demo at 0 and Gate at 1.
        DeviceInfoBean yardDevice = LocalDataModel.getInstance(main).getLocalDeviceList().get(2);
        assertEquals(yard.port(), yardDevice.getwDevPort());
        List<String> onGrid = new ArrayList<>();
        for (ChannelInfoBean c : ChannelGridManager.getInstance().getChannelList()) {
            onGrid.add(c.getDeviceId());
        }
        // The grid must hold exactly two channels and both must be Yard's, so nothing from Gate or
        // Demo was put on it.
        assertEquals(List.of(yardDevice.getDeviceId(), yardDevice.getDeviceId()), onGrid);
    }

    /**
     * The "+" opens a popup whose item 1 starts AddDeviceAct. The add-way selector then opens a
     * dialog whose item 1 selects the form whose fields fill sets.
     */
    private static AddDeviceAct openManualAdd(MainAct_ main, Fragment list) {
        list.getView().findViewById(R.id.adl_add).performClick();
        // The popup is not in the fragment's view tree, so it is taken from the application's
        // latest popup window.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(1).performClick();
        // getNextStartedActivity pops the intent the click queued; AppDriver.start turns it into a
        // running activity.
        AddDeviceAct add = AppDriver.start(shadowOf(main).getNextStartedActivity());
        add.findViewById(R.id.aaeSelectAddWay).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        return add;
    }

    /**
     * Writes all five fields on every call so text from an earlier refused attempt cannot carry
     * over; the credentials are the same for every device.
     */
    private static void fill(AddDeviceAct add, String ip, String port, String name) {
        ((EditText) add.findViewById(R.id.etIpAddress)).setText(ip);
        ((EditText) add.findViewById(R.id.aaePort)).setText(port);
        ((EditText) add.findViewById(R.id.aaeUserName)).setText("admin");
        ((EditText) add.findViewById(R.id.aaePsaaName)).setText("secret");
        ((EditText) add.findViewById(R.id.aaeName)).setText(name);
    }

    /**
     * getN2 is the display name that the assertions compare against.
     */
    private static List<String> names(List<DeviceInfoBean> devices) {
        List<String> names = new ArrayList<>();
        for (DeviceInfoBean d : devices) {
            names.add(d.getN2());
        }
        return names;
    }
}
