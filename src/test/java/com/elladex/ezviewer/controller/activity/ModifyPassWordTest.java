package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.widget.EditText;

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

/** J7: changing the account's password from the account page, after which the user logs in again. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassWordTest {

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

    /** Differing new passwords are caught by the screen, a wrong old password by the server. */
    @Test
    public void changesThePasswordAndAsksForANewLogin() {
        CloudServer.Account account = cloud.addAccount("ida@example.com", "secret12");
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "ida@example.com", "secret12");
        Fragment page = AppDriver.openMenu(main, R.id.menuCloudAccount);
        page.getView().findViewById(R.id.acaiModifyPassWord).performClick();
        ModifyPassWordAct modify = AppDriver.start(AppDriver.awaitStarted(main));

        change(modify, "secret12", "newpass3", "newpass4");
        // This toast is asserted without waiting, so the check happens on the screen and no
        // request is sent.
        assertEquals(modify.getString(R.string.reg_error_twice), ShadowToast.getTextOfLatestToast());
        change(modify, "wrong999", "newpass3", "newpass3");
        AppDriver.awaitToast(modify, R.string.err_code_usepwd_notmatch);
        // The server stores the password as AbMd5.MD5, so comparing hashes shows that the failed
        // attempt changed nothing.
        assertEquals(AbMd5.MD5("secret12"), account.passwordMD5);

        change(modify, "secret12", "newpass3", "newpass3");
        AppDriver.await(modify::isFinishing);
        assertEquals(AbMd5.MD5("newpass3"), account.passwordMD5);
        // "islogin" is read with true as its default, so this assertion passes only if false was
        // actually written.
        assertFalse(AppDriver.settings().read("islogin", true));
        assertEquals(CloudAccountAct_.class.getName(), AppDriver.awaitStarted(main).getComponent().getClassName());
    }

    /**
     * Fills the old, new and confirm fields, presses the OK button, and idles so the reply is
     * handled.
     */
    private static void change(ModifyPassWordAct modify, String old, String password, String again) {
        ((EditText) modify.findViewById(R.id.ampOldPass)).setText(old);
        ((EditText) modify.findViewById(R.id.ampNewPass)).setText(password);
        ((EditText) modify.findViewById(R.id.ampConfirmPass)).setText(again);
        modify.findViewById(R.id.ampDetermine).performClick();
        AppDriver.idle();
    }
}
