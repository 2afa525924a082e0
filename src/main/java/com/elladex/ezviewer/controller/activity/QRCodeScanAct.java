/*
 * Feeds camera preview frames from a SurfaceView to a ZXing reader limited to QR codes. The camera
 * opens when the surface is created and is released when it is destroyed. Each frame is decoded on
 * a new thread, at most one at a time, and the result is posted back through mHandler. The first
 * decoded text is routed by the come_from extra: it is either posted as a view message or parsed
 * for a serial number that starts a temporary-password request. After that the activity finishes.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.TempPasswordRequestBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.psv.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;

/**
 * Scans a QR code from the camera preview. The text goes back on the event bus: to AddDeviceAct
 * (57357) or to MainAct (57429); from the settings it asks the cloud for the device's temporary
 * password (answer 41025, handled by MainAct).
 */
public class QRCodeScanAct extends FragActBase implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Passed to every KLog call in this class.
     */
    private static final boolean debug = true;

    /** Values of the "come_from" extra. */
    public static final int COME_FROM_ADDDEVICE = 1;
    public static final int COME_FROM_DEVICELIST = 2;
    public static final int COME_FROM_LOCAL_CONFIG = 3;

    /**
     * Read once in onCreate. An intent without the extra behaves like COME_FROM_DEVICELIST and
     * takes the default branch of onScanResult.
     */
    private int mComeFrom;
    private Camera mCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Created on the main thread, so posted decode results run there and may touch views and
     * hasResult.
     */
    private final Handler mHandler = new Handler();
    /** A frame is being decoded; frames arriving meanwhile are skipped. */
    private volatile boolean isDecoding = false;
    /**
     * Once true, onPreviewFrame and late decode results are ignored, so only the first code found
     * is acted on.
     */
    private boolean hasResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode_scan);
        mComeFrom = getIntent().getIntExtra("come_from", COME_FROM_DEVICELIST);
        // Restricting the formats to QR_CODE keeps the reader from trying every other barcode type
        // on each frame.
        mReader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE)));
        ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder().addCallback(this);
        findViewById(R.id.qrcode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Rotates only the on-screen preview for portrait use. Frames passed to onPreviewFrame
            // keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            KLog.e(debug, "open camera failed");
            releaseCamera();
            ToastUtil.shortShow(mContext, R.string.qrcode_camera_fail);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is detached first, so no frame is delivered while the camera is
            // stopping or after it is released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive during a decode are dropped rather than queued, so after each decode
        // the next incoming frame is the one tried.
        if (isDecoding || hasResult) {
            return;
        }
        isDecoding = true;
        // The preview size is read here before the worker starts, so the worker never touches the
        // camera, which may be released meanwhile.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        new Thread() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when nothing was found, so the next frame gets a try.
                        // hasResult is checked again because a result may already have been
                        // handled.
                        isDecoding = false;
                        if (text != null && !hasResult) {
                            onScanResult(text);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the luminance (Y) plane of an NV21 preview frame; returns null when no code is found.
     */
    private String decode(byte[] data, int width, int height) {
        // The crop spans the whole frame with no flip. For a 640x480 preview, only the first
        // 307200 bytes are read, which is the luminance plane. The colour data after it is
        // ignored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after both success and failure, so state left by decodeWithState does not carry
            // over to the next frame.
            mReader.reset();
        }
    }

    void onScanResult(String text) {
        KLog.i(debug, KLog.wrapKeyValue("qrcode", text));
        switch (mComeFrom) {
            case COME_FROM_ADDDEVICE:
                post(new ViewMessage(VIEW_MESSAGE_QR_TEXT, text));
                break;
            case COME_FROM_LOCAL_CONFIG:
                // A device code carries its serial number after the "?".
                String sn = text.substring(text.indexOf("?") + 1);
                if (AbInputRules.isSN(sn)) {
                    requestTempPassword(sn);
                } else {
                    ToastUtil.shortShow(mContext, R.string.temporary_password_enter_sn_format);
                }
                break;
            default:
                post(new ViewMessage(VIEW_MESSAGE_QRCODE_TEXT, text));
                break;
        }
        // Set on every branch, including an invalid serial, so a bad code still closes the screen
        // instead of going back to scanning.
        hasResult = true;
        finish();
    }

    /**
     * Same request as TempPasswordEnterSnAct, for today's date.
     */
    private void requestTempPassword(String sn) {
        TempPasswordRequestBean request = new TempPasswordRequestBean();
        request.setT("Getdevpwd");
        request.setP(StringUtils.getPassWordAfterMD5(getApplicationContext()));
        request.setU(SharedXmlUtil.getInstance(getApplicationContext()).read("name", null));
        // The date is eight digits, year then month then day, in the device's default time zone.
        request.setDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        request.setPc(sn);
        // The dialog is tied to the application instance rather than this activity, which finishes
        // right after. It is given 5000 ms and a timeout message.
        DialogUtil.showProgressDialogAutoDismiss(CustomApplication.getInstance(), null,
                getString(R.string.dialog_message_please_waiting), R.string.NETDEV_E_UPDATE_FAIL_TIMEOUT, 5000, new Handler());
        // Nothing is awaited here, and onScanResult finishes the activity as soon as this returns.
        HttpDataModel.getInstance(getApplicationContext()).findDeviceTempPassword(request);
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
    }
}
