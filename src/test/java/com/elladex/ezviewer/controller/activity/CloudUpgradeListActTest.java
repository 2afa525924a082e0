package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.List;

/**
 * J16 for an NVR: the list shows the NVR and its channels' cameras with what the cloud's upgrade service offers
 * (versions read from the NVR's LAPI over Digest); a checked channel is upgraded and its status followed.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeListActTest {
    private CloudServer cloud;
    private DeviceServer nvr;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        // There is one firmware entry per model. The channel cameras are IPC322 and the NVR itself
        // is NVR301, so both kinds of row can be matched against an offer.
        cloud.addFirmware("IPC322", "IPC-B1.3", "2024-05-01", "http://127.0.0.1:18080/fw/IPC322.bin", 1048576);
        cloud.addFirmware("NVR301", "NVR-B3.2", "2024-05-02", "http://127.0.0.1:18080/fw/NVR301.bin", 4194304);
        // The NVR runs NVR-B3.1 while the cloud has NVR-B3.2, which gives row 0 its red dot.
        // Channel 1 runs IPC-B1.2 and can be upgraded. Channel 2 already runs IPC-B1.3 and shows
        // as up to date.
        nvr = DeviceServer.start().device("NVR-B3.1", "NVR301")
                .channel(1, "210235C3EP3181000201", "IPC-B1.2", "IPC322")
                .channel(2, "210235C3EP3181000202", "IPC-B1.3", "IPC322");
        CloudServer.Account ann = cloud.addAccount("ann@example.com", "secret12");
        AppDriver.registerCloudDevice(cloud, ann, "AB12CD34EF56", "Depot", nvr.port()).t = "NVR";
    }

    @After
    public void tearDown() {
        nvr.stop();
        cloud.stop();
    }

    @Test
    public void upgradeACheckedChannelOfAnNvr() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("AB12CD34EF56") != null
                && DeviceManager.getInstance().findDeviceById("AB12CD34EF56").cloudUpgradeInfoBean.isHasNewVersion());
        Dialog icons = DeviceListDriver.openRow(list, 2);
        // The red dot appears in the device-list dialog for the row, before the upgrade screen is
        // opened.
        assertEquals(View.VISIBLE, icons.findViewById(R.id.imageView_redDot).getVisibility());

        icons.findViewById(R.id.ll_upgrade).performClick();
        CloudUpgradeListAct upgrade = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView rows = (ListView) upgrade.findViewById(R.id.listView_CloudUpgrade);
        // Channel 1's checkbox only appears once the channel versions have been read into the
        // list, so the assertions below wait for it.
        AppDriver.await(() -> row(rows, 1).findViewById(R.id.checkBox_check).getVisibility() == View.VISIBLE);
        // The first row is the NVR by its registered name, followed by its channels in order.
        assertEquals(List.of("Depot", "Channel 1", "Channel 2"), names(rows));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.imageView_redDot).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.textView_alreadyLastVersion).getVisibility());
        View start = upgrade.findViewById(R.id.button_start_update);
        // The start button stays disabled until at least one row is checked.
        assertFalse(start.isEnabled());

        // The NVR refuses a channel upgrade it has nothing for, and the list says so.
        ((CheckBox) row(rows, 1).findViewById(R.id.checkBox_check)).setChecked(true);
        assertTrue(start.isEnabled());
        confirm(upgrade);
        // The refusal shows up as the upgrade-error string with "(1)" appended.
        AppDriver.await(() -> (upgrade.getString(R.string.UPDATE_STATUS_UPDATE_ERROR) + "(1)").equals(ShadowToast.getTextOfLatestToast()));

        nvr.offerChannel(1, "IPC-B1.3");
        ((CheckBox) row(rows, 1).findViewById(R.id.checkBox_check)).setChecked(true);
        confirm(upgrade);
        // The progress bar shows that the upgrade was accepted and its status is now being
        // followed.
        AppDriver.await(() -> row(rows, 1).findViewById(R.id.progressBar_process).getVisibility() == View.VISIBLE);
        // Polled every 2 s, the channel goes through its states; once it is back to normal its version is read again.
        for (int i = 0; i < 10 && row(rows, 1).findViewById(R.id.textView_alreadyLastVersion).getVisibility() != View.VISIBLE; i++) {
            // Each round idles 2 s, for at most 10 rounds (20 s), matching the 2 s status poll.
            AppDriver.idleFor(Duration.ofSeconds(2));
        }
        assertEquals("IPC-B1.3", nvr.channelFirmware(1));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.textView_alreadyLastVersion).getVisibility());
        // Once a channel is current it can no longer be selected for upgrade.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.checkBox_check).getVisibility());
    }

    /**
     * Presses start, accepts the confirmation dialog, then idles so the request and its reply are
     * processed.
     */
    private static void confirm(CloudUpgradeListAct upgrade) {
        upgrade.findViewById(R.id.button_start_update).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static View row(ListView rows, int position) {
        // Passing a null convertView makes the adapter build a fresh row from its current data.
        // The result therefore reflects the state at call time rather than a stale, recycled view.
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Collects the device-name text of every row in adapter order.
     */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((TextView) row(rows, i).findViewById(R.id.textView_deviceName)).getText().toString());
        }
        return names;
    }
}
