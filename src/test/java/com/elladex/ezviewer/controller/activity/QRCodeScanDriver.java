/*
 * Feeds QR codes to QRCodeScanAct under Robolectric. openPreview fires the preview surface's
 * creation callbacks and then reads the camera the scanner holds. frame draws text as an NV21
 * image of that camera's preview size, ready for the shadow camera's preview callback. openPreview
 * has to run first, because frame takes its size from the camera it returns.
 */
package com.elladex.ezviewer.controller.activity;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.psv.mobile.phone.R;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Test support: shows the QR scanner's camera the frames a code in front of it would give. */
final class QRCodeScanDriver {

    private QRCodeScanDriver() {
    }

    /** Creates the preview surface as the system does and returns the camera the scanner opened. */
    static Camera openPreview(QRCodeScanAct scan) throws Exception {
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.qrcode_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Every callback registered on the fake holder is told the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera is read from the private mCamera field by reflection; if that field is
        // renamed, getDeclaredField throws NoSuchFieldException.
        Field field = QRCodeScanAct.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scan);
    }

    /** An NV21 preview frame of the camera's preview size showing the text as a QR code drawn with zxing (null: a blank frame). */
    static byte[] frame(String text, Camera camera) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square the height of the preview. A null text gives a 1x1 matrix
        // with no dark module, so the frame comes out all white.
        BitMatrix code = text == null ? new BitMatrix(1) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane: at
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 0x80 is neutral chroma. The loop below rewrites every luma byte, so only the chroma half
        // keeps this value.
        Arrays.fill(nv21, (byte) 0x80);
        // Centres the code horizontally: for a preview 640 wide and a code 480 wide, left is 80.
        int left = (size.width - code.getWidth()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - left;
                // Pixels outside the code's width or below its height stay white.
                boolean dark = cx >= 0 && cx < code.getWidth() && y < code.getHeight() && code.get(cx, y);
                nv21[y * size.width + x] = (byte) (dark ? 0 : 0xff);
            }
        }
        return nv21;
    }
}
