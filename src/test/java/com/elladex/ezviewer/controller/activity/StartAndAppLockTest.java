/*
 * Runs WelcomeAct as the launcher would and checks where it goes next. On a first start it must
 * open MainAct_ and clear the welcome flag for this version. With a text lock stored in settings
 * it must first open WelcomeTextPassAct_, and only the lock's OK result, fed back to WelcomeAct,
 * leads on to MainAct_.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** J1: the app starts from its launcher past the splash, and the app lock refuses a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAppLockTest {

    /**
     * Used in each test to seed or read back the flags that WelcomeAct consults.
     */
    private SharedXmlUtil settings;

    @Before
    public void setUp() {
        settings = AppDriver.settings();
    }

    @Test
    public void firstStartGoesPastTheSplashToMain() {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        assertEquals(MainAct_.class.getName(), AppDriver.awaitStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The welcome key includes the app's version code, so this flag covers the current version
        // only; reading with a default of true proves that false was actually written.
        assertFalse(settings.read("Welcome" + AbSysUtil.getVersionCode(welcome), true));
    }

    @Test
    public void textLockRefusesWrongPasswordAndLetsRightOneIn() {
        // Marks this version's splash as already seen, so the lock check becomes the next step.
        settings.write("Welcome" + AbSysUtil.getVersionCode(RuntimeEnvironment.getApplication()), false);
        settings.write("isEncryption", true);
        settings.write("passType", 1);
        // The lock keeps the MD5 of the password, so the seeded value is a digest rather than the
        // plain text.
        settings.write("saveTextPass", AbMd5.MD5("2468"));

        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        Intent askLock = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WelcomeTextPassAct_.class.getName(), askLock.getComponent().getClassName());

        WelcomeTextPassAct_ lock = Robolectric.buildActivity(WelcomeTextPassAct_.class, askLock).setup().get();
        ((EditText) lock.findViewById(R.id.pass)).setText("1111");
        lock.findViewById(R.id.determine).performClick();
        // A wrong password leaves the lock open and only shows a toast.
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.text_password_error), ShadowToast.getTextOfLatestToast());

        ((EditText) lock.findViewById(R.id.pass)).setText("2468");
        lock.findViewById(R.id.determine).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        // Robolectric does not route the result back on its own; receiveResult hands the lock's
        // code and intent to WelcomeAct so it can continue.
        shadowOf(welcome).receiveResult(askLock, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertEquals(MainAct_.class.getName(), AppDriver.awaitStarted(welcome).getComponent().getClassName());
    }
}
