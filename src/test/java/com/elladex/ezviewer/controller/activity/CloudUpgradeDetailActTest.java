package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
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
import org.robolectric.shadows.ShadowDialog;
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
        camera = DeviceServer.start().device("IPC-B1.2", "IPC322").offer("IPC-B1.3", "Night mode fixes");
        CloudServer.Device porch = cloud.registerDevice("E4F2A90B77C1", "E4F2A90B77C1");
        porch.owner = cloud.addAccount("ann@example.com", "secret12");
        porch.n2 = "Porch";
        porch.ip = "127.0.0.1";
        porch.dp = String.valueOf(camera.port());
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void upgradeACameraToTheFirmwareItOffers() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.openMenu(main, R.id.menuCloudAccount);
        CloudAccountAct login = AppDriver.start(AppDriver.awaitStarted(main));
        ((EditText) login.findViewById(R.id.acaUserName)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.acaPassWord)).setText("secret12");
        login.findViewById(R.id.acaLogin).performClick();
        AppDriver.await(login::isFinishing);
        AppDriver.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DeviceListFrag);
        DeviceListFrag list = (DeviceListFrag) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null
                && DeviceManager.getInstance().findDeviceById("E4F2A90B77C1").cloudUpgradeInfoBean.isHasNewVersion());
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        AppDriver.idle();

        openRow(list, 2).findViewById(R.id.ll_upgrade).performClick();
        CloudUpgradeDetailAct detail = AppDriver.start(shadowOf(main).getNextStartedActivity());
        assertEquals("Porch", text(detail, R.id.textView_deviceName));
        assertEquals("IPC-B1.3", text(detail, R.id.textView_lastVersion));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_start_update).getVisibility());

        // The camera no longer offers the firmware when the upgrade is asked for: it refuses, and says so.
        camera.offer(null, null);
        startUpgrade(detail);
        AppDriver.await(() -> (detail.getString(R.string.UPDATE_STATUS_UPDATE_ERROR) + "(1)").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("IPC-B1.2", camera.firmware());

        camera.offer("IPC-B1.3", "Night mode fixes");
        startUpgrade(detail);
        for (int i = 0; i < 10 && detail.findViewById(R.id.textView_alreadyLastVersion).getVisibility() != View.VISIBLE; i++) {
            AppDriver.idleFor(Duration.ofSeconds(4));
        }
        assertEquals("IPC-B1.3", camera.firmware());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textView_alreadyLastVersion).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.button_start_update).getVisibility());
        assertEquals("IPC-B1.3", text(detail, R.id.textView_currentVersion));
    }

    private static void startUpgrade(CloudUpgradeDetailAct detail) {
        detail.findViewById(R.id.button_start_update).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static String text(CloudUpgradeDetailAct detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static Dialog openRow(DeviceListFrag list, int position) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        view.performItemClick(null, position, 0);
        AppDriver.idle();
        return ShadowDialog.getLatestDialog();
    }
}
