/*
 * Walks the temporary-password feature from the settings screen. Without an account, the tap first
 * asks to log in. After that, each scan goes through QRCodeScanAct with a camera preview frame
 * carrying the code text. A code whose query part does not have the serial format is refused on
 * the phone, a serial with no matching owner is refused by the cloud, and the owner's serial opens
 * TempPasswordAct showing the password the test derives itself.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/** J22: from the settings, a device's QR code fetches today's temporary password from the cloud (login needed). */
@RunWith(RobolectricTestRunner.class)
public class TempPasswordActTest {
    /**
     * Started for each test with two registered devices; only the first is given an owner.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        // The owner is the account that logs in below, so only this device's code should lead to a
        // password.
        cloud.registerDevice("E4F2A90B77C1", "E4F2A90B77C1").owner = cloud.addAccount("ann@example.com", "secret12");
        cloud.registerDevice("AB12CD34EF56", "AB12CD34EF56");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void scanADeviceCodeForItsTemporaryPassword() throws Exception {
        MainAct_ main = AppDriver.startMain();
        // Without a cloud account the settings offer the login first.
        Fragment settings = AppDriver.openMenu(main, R.id.menu_settings);
        settings.getView().findViewById(R.id.alc_rl_temporary_password).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CloudAccountAct login = AppDriver.start(AppDriver.awaitStarted(main));
        AppDriver.enterLogin(login, "ann@example.com", "secret12");
        AppDriver.await(login::isFinishing);

        // A code that is not a serial number is refused; a device of another account is refused by the cloud.
        scan(main, "http://qr.example/d?E4F2-A90B");
        // This code's text after the query mark does not match the serial format of the other two,
        // so it is refused before any cloud request.
        assertEquals(main.getString(R.string.temporary_password_enter_sn_format), ShadowToast.getTextOfLatestToast());
        scan(main, "http://qr.example/d?AB12CD34EF56");
        AppDriver.awaitToast(main, R.string.temporary_password_auth_fail);
        // The main screen stays up after the cloud refuses the code.
        assertFalse(main.isFinishing());

        scan(main, "http://qr.example/d?E4F2A90B77C1");
        TempPasswordAct shown = AppDriver.start(AppDriver.awaitStarted(main));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Takes the MD5 of the serial, a colon, the serial again, a colon and today's yyyyMMdd, in
        // UTF-8; %032x restores leading zeros that BigInteger drops, and the first 8 hex digits
        // form the password, so a digest starting with 0a still yields 8 characters beginning 0a.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("E4F2A90B77C1:E4F2A90B77C1:" + today).getBytes("UTF-8")))).substring(0, 8);
        assertEquals(expected, ((TextView) shown.findViewById(R.id.textView_tempPassword)).getText().toString());
    }

    /** Opens the scanner from the settings and shows it a QR code with the text. */
    private static void scan(MainAct_ main, String text) throws Exception {
        Fragment settings = AppDriver.openMenu(main, R.id.menu_settings);
        // Each scan reopens settings and taps the same row; once logged in, this starts the
        // scanner rather than the login question.
        settings.getView().findViewById(R.id.alc_rl_temporary_password).performClick();
        QRCodeScanAct scan = AppDriver.start(shadowOf(main).getNextStartedActivity());
        Camera camera = QRCodeScanDriver.openPreview(scan);
        // The frame goes through the preview callback, the same path a camera frame takes, and the
        // scanner finishes once it has read a code.
        shadowOf(camera).invokePreviewCallback(QRCodeScanDriver.frame(text, camera));
        AppDriver.await(scan::isFinishing);
    }
}
