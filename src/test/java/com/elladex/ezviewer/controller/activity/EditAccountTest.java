package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** J7: renaming the account and changing its e-mail from the account page. */
@RunWith(RobolectricTestRunner.class)
public class EditAccountTest {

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

    /** A malformed name is caught by the screen, a taken name and a wrong code by the server. */
    @Test
    public void renamesTheAccountAndChangesItsEmail() {
        CloudServer.Account account = cloud.addAccount("gus@example.com", "secret12");
        // Giving the second account this name makes "hal" an already-taken name for the rename
        // attempt.
        cloud.addAccount("hal@example.com", "secret12").name = "hal";
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "gus@example.com", "secret12");
        Fragment page = AppDriver.openMenu(main, R.id.menuCloudAccount);

        page.getView().findViewById(R.id.acai_username).performClick();
        ModifyUserNameAct rename = AppDriver.start(AppDriver.awaitStarted(main));
        enter(rename, R.id.acu_new_username, "gus the first", R.id.acu_Determine);
        // The toast is checked straight away, without waiting for a reply, so the screen itself
        // rejects this name.
        assertEquals(rename.getString(R.string.new_username_not_match), ShadowToast.getTextOfLatestToast());
        enter(rename, R.id.acu_new_username, "hal", R.id.acu_Determine);
        AppDriver.awaitToast(rename, R.string.err_code_username_registered);
        enter(rename, R.id.acu_new_username, "gus", R.id.acu_Determine);
        AppDriver.await(rename::isFinishing);
        assertEquals("gus", account.name);
        // A successful rename is also stored in the app settings under "name".
        assertEquals("gus", AppDriver.settings().read("name", null));

        page.getView().findViewById(R.id.RlChangePhoneNumber).performClick();
        ConfirmOldPhone old = AppDriver.start(AppDriver.awaitStarted(main));
        assertEquals("gus@example.com", ((TextView) old.findViewById(R.id.tvOldPhone)).getText().toString());
        old.findViewById(R.id.btConfirmGetOldCode).performClick();
        AppDriver.await(() -> cloud.lastCode("gus@example.com") != null);
        String oldCode = cloud.lastCode("gus@example.com");
        // This picks a code that is sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        enter(old, R.id.tvConfirmOldCode, "000000".equals(oldCode) ? "111111" : "000000", R.id.btConfirmOldPhone);
        AppDriver.awaitToast(old, R.string.err_code_verification_code_notmatch);
        enter(old, R.id.tvConfirmOldCode, oldCode, R.id.btConfirmOldPhone);
        ConfirmNewPhone next = AppDriver.start(AppDriver.awaitStarted(old));

        enter(next, R.id.etNewPhone, "gus@example.org", R.id.btConfirmGetNewCode);
        AppDriver.await(() -> cloud.lastCode("gus@example.org") != null);
        enter(next, R.id.etConfirmNewCode, cloud.lastCode("gus@example.org"), R.id.btConfirmNewPhone);
        AppDriver.await(next::isFinishing);
        // Finishing the new-address step also closes the old-address screen.
        assertTrue(old.isFinishing());
        assertEquals("gus@example.org", account.e);
        // The new address is stored in the settings under "mobilephone".
        assertEquals("gus@example.org", AppDriver.settings().read("mobilephone", null));
    }

    /**
     * Fills one field, presses the button, then idles so that any server call and its toast are
     * processed before the caller asserts.
     */
    private static void enter(Activity screen, int field, String text, int button) {
        ((TextView) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        AppDriver.idle();
    }
}
