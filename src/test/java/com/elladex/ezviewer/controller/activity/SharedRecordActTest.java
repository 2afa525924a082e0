package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

/** J20: the account's share records, with the accounts shared to and until when; a share is taken back from its row. */
@RunWith(RobolectricTestRunner.class)
public class SharedRecordActTest {
    private CloudServer cloud;
    private DeviceServer camera;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start();
        CloudServer.Device porch = cloud.registerDevice("E4F2A90B77C1", "E4F2A90B77C1");
        porch.owner = cloud.addAccount("ann@example.com", "secret12");
        porch.n2 = "Porch";
        porch.ip = "127.0.0.1";
        porch.dp = String.valueOf(camera.port());
        cloud.addAccount("bob@example.com", "secret34");
        cloud.addAccount("carol@example.com", "secret56");
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void listsSharesAndTakesOneBack() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.openMenu(main, R.id.menuCloudAccount);
        CloudAccountAct login = AppDriver.start(AppDriver.awaitStarted(main));
        ((EditText) login.findViewById(R.id.acaUserName)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.acaPassWord)).setText("secret12");
        login.findViewById(R.id.acaLogin).performClick();
        AppDriver.await(login::isFinishing);
        AppDriver.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DeviceListFrag);
        DeviceListFrag list = (DeviceListFrag) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null);
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        AppDriver.idle();
        shareWith(main, list, "bob@example.com");
        shareWith(main, list, "carol@example.com");
        cloud.shares().get(1).end = System.currentTimeMillis() / 1000 - 60;

        Fragment account = AppDriver.openMenu(main, R.id.menuCloudAccount);
        account.getView().findViewById(R.id.acaiMySharedRecord).performClick();
        SharedRecordAct records = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView rows = (ListView) records.findViewById(R.id.asrShareList);
        AppDriver.await(() -> rows.getAdapter() != null);
        assertEquals(List.of("Porch bob@example.com(bob@example.com)", "Porch carol@example.com(carol@example.com) "
                + records.getString(R.string.sharing_list_item_overdue)), rows(rows, true));

        // Declining the question keeps the share.
        row(rows, 0).findViewById(R.id.isrCancelShare).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertEquals(2, cloud.shares().size());

        row(rows, 0).findViewById(R.id.isrCancelShare).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals(List.of("Porch carol@example.com(carol@example.com)"), rows(rows, false));
        assertEquals(1, cloud.shares().size());
        assertEquals("carol@example.com", cloud.shares().get(0).to.e);
    }

    private static void shareWith(MainAct_ main, DeviceListFrag list, String account) {
        ListView rows = ((PullToRefreshListView) list.getView().findViewById(R.id.adl_list)).getRefreshableView();
        rows.performItemClick(null, 2, 0);
        AppDriver.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        SharedDeviceAct share = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ((EditText) share.findViewById(R.id.aseBeSharedUser)).setText(account);
        share.findViewById(R.id.aseShared).performClick();
        AppDriver.await(share::isFinishing);
    }

    private static View row(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    /** Device and account of each row, and whether the share is over when asked. */
    private static List<String> rows(ListView rows, boolean withOverdue) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = row(rows, i);
            String text = ((TextView) row.findViewById(R.id.isrEquipmentName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.isrUserName)).getText();
            String limit = ((TextView) row.findViewById(R.id.isrTimeLimit)).getText().toString();
            if (withOverdue && limit.equals(rows.getContext().getString(R.string.sharing_list_item_overdue))) {
                text += " " + limit;
            }
            texts.add(text);
        }
        return texts;
    }
}
