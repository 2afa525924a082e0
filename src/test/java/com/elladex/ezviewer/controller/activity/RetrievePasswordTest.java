/*
 * Covers the forgotten-password path from the login screen, with the CloudServer holding Dora's
 * account. The retrieve screen is asked for a code for an unknown address and then for the known
 * one. The new password is then tried too short, with a wrong code, and finally correctly, after
 * which the account's stored MD5 changes. askCode and submit fill the fields, press the button and
 * idle the looper.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.utils.AbMd5;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5: resetting a forgotten password with a code sent to the account's e-mail, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
        AppDriver.settings().write("isfirstlogin", false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** An unknown address and a wrong code are refused by the server, a too short password by the screen. */
    @Test
    public void resetsThePasswordWithTheMailedCode() {
        CloudServer.Account account = cloud.addAccount("dora@example.com", "oldpass1");
        MainAct_ main = AppDriver.startMain();
        CloudAccountAct login = AppDriver.openCloudLogin(main);
        ((EditText) login.findViewById(R.id.acaUserName)).setText("dora@example.com");
        // The name is typed before Forget is pressed, and the login still shows it after the
        // reset.
        login.findViewById(R.id.acaForgetPassWord).performClick();
        RetrievePassWordVerifictionCode retrieve = AppDriver.start(AppDriver.awaitStarted(login));

        askCode(retrieve, "nobody@example.com");
        AppDriver.awaitToast(retrieve, R.string.err_code_email_unregistered);
        askCode(retrieve, "dora@example.com");
        AppDriver.awaitToast(retrieve, R.string.already_send);
        String code = cloud.lastCode("dora@example.com");

        // Pairing the real code with a three-character password shows that the length check alone
        // rejects it, with no wait for the server.
        submit(retrieve, code, "123");
        assertEquals(retrieve.getString(R.string.reg_error_count), ShadowToast.getTextOfLatestToast());
        // As in registration, the wrong code always differs from the mailed one: 111111 if the
        // mailed code is 000000, otherwise 000000.
        submit(retrieve, "000000".equals(code) ? "111111" : "000000", "newpass2");
        AppDriver.awaitToast(retrieve, R.string.err_code_verification_code_notmatch);
        // The same Account object is read again later, so an unchanged MD5 here shows the refused
        // code altered nothing.
        assertEquals(AbMd5.MD5("oldpass1"), account.passwordMD5);

        submit(retrieve, code, "newpass2");
        AppDriver.await(retrieve::isFinishing);
        assertEquals(retrieve.getString(R.string.password_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(AbMd5.MD5("newpass2"), account.passwordMD5);
        // The login screen keeps the account's name and asks for the new password.
        assertEquals("dora@example.com", ((TextView) login.findViewById(R.id.acaUserName)).getText().toString());
        // The password field comes back empty.
        assertEquals("", ((TextView) login.findViewById(R.id.acaPassWord)).getText().toString());
    }

    private static void askCode(RetrievePassWordVerifictionCode retrieve, String email) {
        ((EditText) retrieve.findViewById(R.id.arpvRegPhone)).setText(email);
        retrieve.findViewById(R.id.arpvGetVerificationCode).performClick();
        AppDriver.idle();
    }

    private static void submit(RetrievePassWordVerifictionCode retrieve, String code, String password) {
        ((EditText) retrieve.findViewById(R.id.arpvRegVerification)).setText(code);
        ((EditText) retrieve.findViewById(R.id.arppPass)).setText(password);
        retrieve.findViewById(R.id.arpvNext).performClick();
        AppDriver.idle();
    }
}
