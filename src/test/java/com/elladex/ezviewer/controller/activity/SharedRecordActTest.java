/*
 * Checks the share-records screen reached from the cloud account menu. Two shares are made through
 * the real share screen, one of them is pushed past its end time directly in the CloudServer, and
 * the list must show both, with the overdue label on that one. A share is then cancelled from its
 * row: first the confirmation is declined to prove nothing is removed, then it is accepted. The
 * private helpers read rows straight from the list adapter, so the checks do not depend on which
 * rows are laid out on screen.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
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
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "E4F2A90B77C1", "Porch", camera.port());
        // Both recipient accounts must exist in the cloud, or the share screen would refuse them
        // and shareWith would not see it finish.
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
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null);
        shareWith(main, list, "bob@example.com");
        shareWith(main, list, "carol@example.com");
        // Dividing the millisecond clock by 1000 gives seconds, and subtracting 60 puts the second
        // share's end a minute in the past, so that share counts as overdue.
        cloud.shares().get(1).end = System.currentTimeMillis() / 1000 - 60;

        Fragment account = AppDriver.openMenu(main, R.id.menuCloudAccount);
        account.getView().findViewById(R.id.acaiMySharedRecord).performClick();
        SharedRecordAct records = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView rows = (ListView) records.findViewById(R.id.asrShareList);
        // The adapter appears once the records have loaded; reading rows any earlier would find
        // nothing.
        AppDriver.await(() -> rows.getAdapter() != null);
        // The first row carries no label because its share has not ended; the second has the
        // overdue text appended by rows().
        assertEquals(List.of("Porch bob@example.com(bob@example.com)", "Porch carol@example.com(carol@example.com) "
                + records.getString(R.string.sharing_list_item_overdue)), rows(rows, true));

        // Declining the question keeps the share.
        row(rows, 0).findViewById(R.id.isrCancelShare).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs pending work, so any removal the negative button might have started would already
        // have reached the cloud before the count is checked.
        AppDriver.idle();
        assertEquals(2, cloud.shares().size());

        row(rows, 0).findViewById(R.id.isrCancelShare).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting on the adapter count rather than on the cloud makes sure the list itself
        // refreshed after the removal.
        AppDriver.await(() -> rows.getAdapter().getCount() == 1);
        // withOverdue is false here, so the remaining row is compared without its time-limit text.
        assertEquals(List.of("Porch carol@example.com(carol@example.com)"), rows(rows, false));
        assertEquals(1, cloud.shares().size());
        // The share that remains is the one to the third account, which shows that the first row,
        // not the second, was removed.
        assertEquals("carol@example.com", cloud.shares().get(0).to.e);
    }

    /**
     * Shares the device in list row 2 with one account and returns only after the share screen
     * finishes, which is what it does when the share succeeds.
     */
    private static void shareWith(MainAct_ main, DeviceListFrag list, String account) {
        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_share).performClick();
        SharedDeviceAct share = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ((EditText) share.findViewById(R.id.aseBeSharedUser)).setText(account);
        share.findViewById(R.id.aseShared).performClick();
        AppDriver.await(share::isFinishing);
    }

    private static View row(ListView rows, int position) {
        // A null convertView makes the adapter build a fresh row view on each call, independent of
        // what the list has laid out.
        return rows.getAdapter().getView(position, null, rows);
    }

    /** Device and account of each row, and whether the share is over when asked. */
    private static List<String> rows(ListView rows, boolean withOverdue) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = row(rows, i);
            // Each entry is the device name, a space, then the user text exactly as the row shows
            // it.
            String text = ((TextView) row.findViewById(R.id.isrEquipmentName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.isrUserName)).getText();
            String limit = ((TextView) row.findViewById(R.id.isrTimeLimit)).getText().toString();
            // The time-limit text is appended only when asked and only when it equals the overdue
            // string, so the expected values never have to contain a time.
            if (withOverdue && limit.equals(rows.getContext().getString(R.string.sharing_list_item_overdue))) {
                text += " " + limit;
            }
            texts.add(text);
        }
        return texts;
    }
}
