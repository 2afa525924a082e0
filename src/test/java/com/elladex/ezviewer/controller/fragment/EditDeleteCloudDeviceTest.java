package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.AddDeviceAct;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J13, J14 for cloud-bound devices: a row's dialog renames the device on the cloud and unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteCloudDeviceTest {
    private CloudServer cloud;
    private DeviceServer camera;
    private CloudServer.Device porch;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start();
        CloudServer.Account ann = cloud.addAccount("ann@example.com", "secret12");
        porch = cloud.registerDevice("E4F2A90B77C1", "E4F2A90B77C1");
        porch.owner = ann;
        porch.n2 = "Porch";
        porch.ip = "127.0.0.1";
        porch.dp = String.valueOf(camera.port());
        CloudServer.Device shed = cloud.registerDevice("AB12CD34EF56", "AB12CD34EF56");
        shed.owner = ann;
        shed.n2 = "Shed";
        shed.ip = "127.0.0.1";
        shed.dp = String.valueOf(camera.port());
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void renameOnTheCloudThenUnbind() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.openMenu(main, R.id.menuCloudAccount);
        CloudAccountAct login = AppDriver.start(AppDriver.awaitStarted(main));
        ((EditText) login.findViewById(R.id.acaUserName)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.acaPassWord)).setText("secret12");
        login.findViewById(R.id.acaLogin).performClick();
        AppDriver.await(login::isFinishing);
        AppDriver.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DeviceListFrag);
        DeviceListFrag list = (DeviceListFrag) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppDriver.await(() -> cloudNames().size() == 2);
        backTo(main);
        assertEquals(List.of("Demo", "Porch", "Shed"), rows(list));

        openRow(list, "Porch").findViewById(R.id.ll_edit).performClick();
        AddDeviceAct edit = AppDriver.start(shadowOf(main).getNextStartedActivity());
        EditText name = (EditText) edit.findViewById(R.id.aaeName);
        assertEquals("E4F2A90B77C1", ((EditText) edit.findViewById(R.id.aaeRegistrationCode)).getText().toString());
        name.setText("Shed");
        edit.findViewById(R.id.aaeSave).performClick();
        AppDriver.await(() -> edit.getString(R.string.err_code_equipment_name_registered).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Porch", porch.n2);
        name.setText("Garden");
        edit.findViewById(R.id.aaeSave).performClick();
        AppDriver.await(edit::isFinishing);
        assertEquals("Garden", porch.n2);
        AppDriver.await(() -> cloudNames().contains("Garden"));
        backTo(main);
        assertEquals(List.of("Demo", "Garden", "Shed"), rows(list));

        openRow(list, "Garden").findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> rows(list).equals(List.of("Demo", "Shed")));
        assertNull(porch.owner);
        assertEquals(List.of("Shed"), cloudNames());
    }

    /** The user comes back to the main screen from one it opened. */
    private static void backTo(MainAct_ main) {
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        AppDriver.idle();
    }

    private static Dialog openRow(DeviceListFrag list, String name) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        view.performItemClick(null, rows(list).indexOf(name) + 1, 0);
        AppDriver.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> rows(DeviceListFrag list) {
        ListView view = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof DeviceInfoBean) {
                names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.ielName)).getText().toString());
            }
        }
        return names;
    }

    private static List<String> cloudNames() {
        List<String> names = new ArrayList<>();
        for (DeviceInfoBean d : LocalDataModel.getInstance(RuntimeEnvironment.getApplication())
                .getCloudDevices(1, AppDriver.settings().read("uid", null))) {
            names.add(d.getN2());
        }
        return names;
    }
}
