package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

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
        list.getView().findViewById(R.id.adl_add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        QRCodeScanAct scan = AppDriver.start(shadowOf(main).getNextStartedActivity());
        Camera camera = openPreview(scan);

        // A frame with no code in it leaves the scanner looking.
        shadowOf(camera).invokePreviewCallback(frame(null, camera));
        AppDriver.idle();
        assertFalse(scan.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame("http://qr.example/d?E4F2A90B77C1", camera));
        AppDriver.await(scan::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        AddDeviceAct add = AppDriver.start(next);
        assertEquals("E4F2A90B77C1", ((EditText) add.findViewById(R.id.aaeRegistrationCode)).getText().toString());

        // From the add form a share code needs a cloud account, so the cloud login opens.
        add.findViewById(R.id.aaeScanning).performClick();
        QRCodeScanAct second = AppDriver.start(shadowOf(add).getNextStartedActivity());
        Camera camera2 = openPreview(second);
        shadowOf(camera2).invokePreviewCallback(frame("{\"type\":\"share\",\"qrid\":\"77\",\"n\":\"Porch\"}", camera2));
        AppDriver.await(second::isFinishing);
        Intent login = shadowOf(add).getNextStartedActivity();
        assertEquals(CloudAccountAct_.class.getName(), login.getComponent().getClassName());
        assertEquals("E4F2A90B77C1", ((EditText) add.findViewById(R.id.aaeRegistrationCode)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Creates the preview surface as the system does and returns the camera the scanner opened. */
    private static Camera openPreview(QRCodeScanAct scan) throws Exception {
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.qrcode_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = QRCodeScanAct.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** An NV21 preview frame of the camera's preview size showing the text as a QR code drawn with zxing (null: a blank frame). */
    private static byte[] frame(String text, Camera camera) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = text == null ? new BitMatrix(1) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0x80);
        int left = (size.width - code.getWidth()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - left;
                boolean dark = cx >= 0 && cx < code.getWidth() && y < code.getHeight() && code.get(cx, y);
                nv21[y * size.width + x] = (byte) (dark ? 0 : 0xff);
            }
        }
        return nv21;
    }
}
