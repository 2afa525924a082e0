/*
 * Walks through the QR scanner's two outcomes without a cloud account. Started from the device
 * management add popup, a frame carrying a device link opens AddDeviceAct with the registration
 * code filled. A share code scanned from that add form opens the cloud login instead. Frames come
 * from QRCodeScanDriver, which first runs the preview surface callbacks so the scanner's camera is
 * open.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: the QR scanner reads camera preview frames; a device code fills the add form, a share code asks for the cloud login. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActTest {

    @Before
    public void setUp() {
        AppDriver.settings().write("isfirstlogin", false);
    }

    @Test
    public void scannedCodesOpenTheAddFormOrTheCloudLogin() throws Exception {
        MainAct_ main = AppDriver.startMain();
        Fragment list = AppDriver.openMenu(main, R.id.menu_devicd_management);
        // The add button and then the third entry of its popup start the scanner.
        list.getView().findViewById(R.id.adl_add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        QRCodeScanAct scan = AppDriver.start(shadowOf(main).getNextStartedActivity());
        Camera camera = QRCodeScanDriver.openPreview(scan);
        // The surface callbacks run by openPreview must have started the preview.
        assertTrue(shadowOf(camera).isPreviewing());

        // A frame with no code in it leaves the scanner looking.
        shadowOf(camera).invokePreviewCallback(QRCodeScanDriver.frame(null, camera));
        // idle lets any work queued by the blank frame run before the scanner is checked.
        AppDriver.idle();
        assertFalse(scan.isFinishing());

        // The registration code is the text after the "?", and it lands in aaeRegistrationCode.
        shadowOf(camera).invokePreviewCallback(QRCodeScanDriver.frame("http://qr.example/d?E4F2A90B77C1", camera));
        AppDriver.await(scan::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        AddDeviceAct add = AppDriver.start(next);
        assertEquals("E4F2A90B77C1", ((EditText) add.findViewById(R.id.aaeRegistrationCode)).getText().toString());

        // From the add form a share code needs a cloud account, so the cloud login opens.
        add.findViewById(R.id.aaeScanning).performClick();
        // This second scanner is started by the add form, not by main, so its intent is taken from
        // add.
        QRCodeScanAct second = AppDriver.start(shadowOf(add).getNextStartedActivity());
        Camera camera2 = QRCodeScanDriver.openPreview(second);
        assertTrue(shadowOf(camera2).isPreviewing());
        shadowOf(camera2).invokePreviewCallback(QRCodeScanDriver.frame("{\"type\":\"share\",\"qrid\":\"77\",\"n\":\"Porch\"}", camera2));
        AppDriver.await(second::isFinishing);
        Intent login = shadowOf(add).getNextStartedActivity();
        assertEquals(CloudAccountAct_.class.getName(), login.getComponent().getClassName());
        // The add form keeps the code scanned earlier; the share code does not overwrite it.
        assertEquals("E4F2A90B77C1", ((EditText) add.findViewById(R.id.aaeRegistrationCode)).getText().toString());
        // main's earlier intent was already taken by the first getNextStartedActivity, so null
        // shows that main started nothing more.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
