/*
 * Drives the device-sharing screen end to end against a CloudServer and a DeviceServer started for
 * each test. One account logs in, the share screen is opened from a device row, and the test
 * checks the shares and QR codes the cloud ends up holding. Account sharing and QR sharing run in
 * one test on the same device list, so the QR part relies on the device still being listed after
 * the first share. The QR part also checks the local file record and the image the screen leaves
 * behind.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elladex.base.utils.AbMd5;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** J18: sharing a cloud device with other accounts, and as a QR code with a password (image and record kept). */
@RunWith(RobolectricTestRunner.class)
public class SharedDeviceActTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only the accounts, devices
     * and shares it creates.
     */
    private CloudServer cloud;
    private DeviceServer camera;
    /**
     * Kept so the share can be checked by identity against the account object the cloud created,
     * rather than by its text.
     */
    private CloudServer.Account bob;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted before anything runs, because the QR part later
        // reads its saved image from disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Writing false here keeps the first-login flow from taking over when the main screen
        // starts.
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start();
        // The device is registered to the first account and pointed at the camera's port, so it
        // appears in that account's list after login.
        AppDriver.registerCloudDevice(cloud, cloud.addAccount("ann@example.com", "secret12"), "E4F2A90B77C1", "Porch", camera.port());
        bob = cloud.addAccount("bob@example.com", "secret34");
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void shareWithAnAccountThenAsAQrCode() {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ann@example.com", "secret12");
        DeviceListFrag list = DeviceListDriver.awaitShown(main);
        // Waits until the device manager holds the registered serial, because opening row 2 before
        // the list has loaded would find no device.
        AppDriver.await(() -> DeviceManager.getInstance().findDeviceById("E4F2A90B77C1") != null);

        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_share).performClick();
        SharedDeviceAct share = AppDriver.start(shadowOf(main).getNextStartedActivity());
        EditText to = (EditText) share.findViewById(R.id.aseBeSharedUser);
        // An empty recipient is refused on the screen itself with the shaer_name toast.
        share.findViewById(R.id.aseShared).performClick();
        assertEquals(share.getString(R.string.shaer_name), ShadowToast.getTextOfLatestToast());
        to.setText("carol@example.com");
        share.findViewById(R.id.aseShared).performClick();
        // A recipient the cloud does not know is refused with a toast naming it, and the screen
        // stays open for another try.
        AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("carol@example.com"));
        assertFalse(share.isFinishing());
        to.setText("bob@example.com");
        share.findViewById(R.id.aseShared).performClick();
        AppDriver.await(share::isFinishing);
        assertEquals(share.getString(R.string.toast_shareddevice_shared_succeeded), ShadowToast.getTextOfLatestToast());
        List<CloudServer.Share> shares = cloud.shares();
        // Exactly one share exists, so neither refused attempt left a share in the cloud.
        assertEquals(1, shares.size());
        assertTrue(shares.get(0).to == bob);
        assertEquals("admin", shares.get(0).du);

        DeviceListDriver.openRow(list, 2).findViewById(R.id.ll_share).performClick();
        SharedDeviceAct qr = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ((CheckBox) qr.findViewById(R.id.checkbox_qr)).setChecked(true);
        EditText password = (EditText) qr.findViewById(R.id.editSharePassword);
        // A two-character password is refused by its length, shown by the reg_error_count toast,
        // and no QR code is created yet.
        password.setText("12");
        qr.findViewById(R.id.aseShared).performClick();
        assertEquals(qr.getString(R.string.reg_error_count), ShadowToast.getTextOfLatestToast());
        password.setText("qrpass12");
        qr.findViewById(R.id.aseShared).performClick();
        AppDriver.await(qr::isFinishing);
        assertEquals(qr.getString(R.string.qrcode_create_success), ShadowToast.getTextOfLatestToast());
        // Only one QR code exists, and it comes from the second click.
        assertEquals(1, cloud.qrCodes().size());
        CloudServer.QRCode code = cloud.qrCodes().get(0);
        // The cloud holds the MD5 of the typed password in cpMD5.
        assertEquals(AbMd5.MD5("qrpass12"), code.cpMD5);
        // The local records are filtered on type 3; exactly one must match, tied to the cloud's
        // qrid and to the device serial.
        List<FileManagerBean> records = new FileManagerDao(qr).imQueryList(null, "type=?", new String[]{"3"}, null, null, null, null);
        assertEquals(1, records.size());
        assertEquals(code.qrid, records.get(0).getQrid());
        assertEquals("E4F2A90B77C1", records.get(0).getSn());
        // A non-empty file at the recorded path shows that the QR image was written.
        assertTrue(new File(records.get(0).getPath()).length() > 0);
        // After success the screen moves on to QRCodeManagementAct.
        Intent management = shadowOf(qr).getNextStartedActivity();
        assertEquals(QRCodeManagementAct.class.getName(), management.getComponent().getClassName());
    }
}
