/*
 * Drives the share QR code journey from start to finish against a CloudServer and a DeviceServer
 * started for each test. setUp puts one camera named Porch on Ann's cloud account. The test logs
 * in and makes a code, then makes a second one for the same device and accepts the replace prompt.
 * It then opens the account's QR record grid and the print screen, where the code is shared,
 * exported and deleted. startQRCode fills the share screen and serves both the first code and the
 * replacement, while createQRCode adds a wait for that screen to close. Both servers are stopped
 * after each test, so every run begins with no codes.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.elladex.ezviewer.controller.fragment.DeviceListFrag;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** J19: the account's share QR codes: a new one for the same device replaces the old; each can be shared, exported and deleted. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeManagementActTest {
    private CloudServer cloud;
    private DeviceServer camera;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted because the test later expects the exported
        // image under the public DCIM folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start();
        // The device is bound to the camera server's port, so the app's connection to Porch
        // reaches this DeviceServer.
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "E4F2A90B77C1", "Porch", camera.port());
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void replaceShareExportAndDeleteAQrCode() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        // The share row is opened only once DeviceManager holds the device, which means the list
        // has been filled from the cloud.
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null);

        createQRCode(main, list, "qrpass12");
        // The first qrid is kept so the replacement can be shown to be a new code rather than the
        // old one kept.
        String first = cloud.qrCodes().get(0).qrid;
        // The device has a code already: asked to replace it, the user agrees.
        SharedDeviceAct again = startQRCode(main, list, "qrpass34");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the replace is confirmed, the share screen goes on and finishes, just as it does
        // for a first code.
        AppDriver.await(again::isFinishing);
        // Exactly one code after the replace shows that the old code was removed rather than kept
        // alongside the new one.
        assertEquals(1, cloud.qrCodes().size());
        String second = cloud.qrCodes().get(0).qrid;
        assertNotEquals(first, second);

        Fragment account = AppDriver.openMenu(main, R.id.menuCloudAccount);
        account.getView().findViewById(R.id.acaiMyQRRecord).performClick();
        QRCodeManagementAct codes = AppDriver.start(shadowOf(main).getNextStartedActivity());
        GridView grid = (GridView) codes.findViewById(R.id.qrcode_grid);
        // One cell means only the replacement is listed.
        assertEquals(1, grid.getAdapter().getCount());
        // Calling getView with a null convertView builds a fresh cell from the adapter's current
        // data.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Porch", ((TextView) cell.findViewById(R.id.text_deviceInfo)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        QRCodePrintAct print = AppDriver.start(shadowOf(codes).getNextStartedActivity());
        // The print screen gets the record as a serialized FileManagerBean extra, and its qrid
        // ties the grid cell to the cloud's second code.
        FileManagerBean record = (FileManagerBean) print.getIntent().getSerializableExtra("FileManagerBean");
        assertEquals(second, record.getQrid());
        assertEquals("Porch", ((TextView) print.findViewById(R.id.textDeviceName)).getText().toString());

        print.findViewById(R.id.apPictureShare).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(print).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the file name is compared, so the stream's string form may carry any prefix as long
        // as it names the record's image file.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(new File(record.getPath()).getName()));

        print.findViewById(R.id.apPictureOut).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This local File named camera is the DCIM/Camera folder, and it hides the DeviceServer
        // field of the same name for the rest of the test.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // listFiles returns null while the folder does not exist, hence the null check; a single
        // non-empty file means one export was written out.
        AppDriver.await(() -> camera.listFiles() != null && camera.listFiles().length == 1 && camera.listFiles()[0].length() > 0);

        print.findViewById(R.id.apPictureDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.await(print::isFinishing);
        assertEquals(print.getString(R.string.qrcode_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.qrCodes().isEmpty());
        assertFalse(new File(record.getPath()).exists());
        // After the delete, the file-manager table must hold no row of type "3".
        assertTrue(new FileManagerDao(print).imQueryList(null, "type=?", new String[]{"3"}, null, null, null, null).isEmpty());
        // The management screen is paused and resumed, as it would be on coming back from the
        // print screen. After that, the same GridView fetched earlier reports no codes.
        new Instrumentation().callActivityOnPause(codes);
        new Instrumentation().callActivityOnResume(codes);
        assertEquals(0, grid.getAdapter().getCount());
        // With no codes left, the qrcode_empty view is shown.
        assertEquals(View.VISIBLE, codes.findViewById(R.id.qrcode_empty).getVisibility());
    }

    /**
     * Waits for the share screen to finish, so it suits only a device that has no code yet and
     * gets no replace prompt.
     */
    private static void createQRCode(MainAct_ main, DeviceListFrag list, String password) {
        SharedDeviceAct share = startQRCode(main, list, password);
        AppDriver.await(share::isFinishing);
    }

    private static SharedDeviceAct startQRCode(MainAct_ main, DeviceListFrag list, String password) {
        // Opening the share control on row 2 of the device list makes main start SharedDeviceAct.
        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_share).performClick();
        SharedDeviceAct share = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ((CheckBox) share.findViewById(R.id.checkbox_qr)).setChecked(true);
        ((EditText) share.findViewById(R.id.editSharePassword)).setText(password);
        // Submitting with the QR box checked and a password asks the cloud for a code.
        share.findViewById(R.id.aseShared).performClick();
        AppDriver.idle();
        // && binds tighter than ||, so this waits until the share screen finishes or an alert
        // dialog is showing. The first happens for a new code, the second when the device already
        // has one.
        AppDriver.await(() -> share.isFinishing() || ShadowAlertDialog.getLatestDialog() != null
                && ShadowAlertDialog.getLatestDialog().isShowing());
        return share;
    }
}
