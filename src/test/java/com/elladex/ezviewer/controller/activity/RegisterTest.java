/*
 * Covers cloud registration started from the login screen. The register screen opens the terms
 * page, then asks for codes: it refuses a malformed address and a taken one and accepts a fresh
 * one. It rejects a wrong code, creates the account with the mailed one, and hands the name and
 * password back to the login. The mailed code is read from the CloudServer with lastCode. askCode
 * and submit fill the fields, press the button and let the looper run, so a local check's toast is
 * already shown on return while server answers are awaited.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.http.HttpUrl;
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

/** J4: registering a cloud account with a code sent to the e-mail address, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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

    /** A malformed address is caught by the screen, a taken one and a wrong code by the server. */
    @Test
    public void registersWithTheMailedCodeAndHandsTheAccountToTheLogin() {
        // Ann's account exists before the screens start, to serve as the taken address.
        cloud.addAccount("ann@example.com", "secret12");
        MainAct_ main = AppDriver.startMain();
        CloudAccountAct login = AppDriver.openCloudLogin(main);
        login.findViewById(R.id.acaRegistered).performClick();
        // The intent is kept so the register result can later be delivered against it.
        Intent askRegister = AppDriver.awaitStarted(login);
        RegisteredAct register = AppDriver.start(askRegister);

        // The terms of service open from the register screen.
        register.findViewById(R.id.arService).performClick();
        ServiceAgreementAct terms = AppDriver.start(AppDriver.awaitStarted(register));
        // The terms WebView loads the HttpUrl.serviceAgreementDomstic address.
        assertEquals(HttpUrl.serviceAgreementDomstic, shadowOf((WebView) terms.findViewById(R.id.asaWebView)).getLastLoadedUrl());

        askCode(register, "carl-at-example.com");
        // A malformed address is caught without a request, so the toast is checked at once.
        assertEquals(register.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        askCode(register, "ann@example.com");
        AppDriver.awaitToast(register, R.string.err_code_email_registered);
        askCode(register, "carl@example.com");
        AppDriver.awaitToast(register, R.string.already_send);
        String code = cloud.lastCode("carl@example.com");

        // the terms are agreed from the start, as the live Register button says
        assertTrue(((CheckBox) register.findViewById(R.id.arAgree)).isChecked());
        // The wrong code always differs from the real one: if the mailed code is 000000, 111111 is
        // sent, otherwise 000000.
        submit(register, "000000".equals(code) ? "111111" : "000000", "secret34");
        AppDriver.awaitToast(register, R.string.err_code_verification_code_notmatch);
        // A refused code leaves no account behind.
        assertNull(cloud.account("carl@example.com"));
        submit(register, code, "secret34");
        AppDriver.await(register::isFinishing);
        // The cloud stores the new password as its MD5.
        assertEquals(AbMd5.MD5("secret34"), cloud.account("carl@example.com").passwordMD5);

        // The login screen gets the new account's name and password back.
        shadowOf(login).receiveResult(askRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // Robolectric does not pass results back on its own, so the result was handed to the login
        // above with receiveResult, matched to askRegister; the register screen set it to
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("carl@example.com", ((TextView) login.findViewById(R.id.acaUserName)).getText().toString());
        assertEquals("secret34", ((TextView) login.findViewById(R.id.acaPassWord)).getText().toString());
        // The login stays open so the user can sign in.
        assertTrue(!login.isFinishing());
    }

    private static void askCode(RegisteredAct register, String email) {
        ((EditText) register.findViewById(R.id.arRegname)).setText(email);
        register.findViewById(R.id.arGetVerificationCode).performClick();
        AppDriver.idle();
    }

    private static void submit(RegisteredAct register, String code, String password) {
        ((EditText) register.findViewById(R.id.arRegVerification)).setText(code);
        ((EditText) register.findViewById(R.id.arNewPass)).setText(password);
        register.findViewById(R.id.arRegistered).performClick();
        AppDriver.idle();
    }
}
