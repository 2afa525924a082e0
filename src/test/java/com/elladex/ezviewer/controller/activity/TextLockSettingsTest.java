/*
 * Exercises the text lock through the settings screen and the next app start. The steps are:
 * setting it with a confirmation, changing it behind a check of the current password, opening the
 * start-up lock, and lifting it. The fields hold the settings store, the main activity and the
 * settings fragment, prepared once in setUp. Each step depends on the lock state the step before
 * it left. LockSettingsDriver reads the lock kind that settings display after each change.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J41: the text lock is set, changed and removed in Settings, and asked for by the next start. */
@RunWith(RobolectricTestRunner.class)
public class TextLockSettingsTest {

    private SharedXmlUtil settings;
    private MainAct_ main;
    private Fragment config;

    @Before
    public void setUp() {
        settings = AppDriver.settings();
        // Both flags are cleared, so the main screen starts directly without the login flow or the
        // splash.
        settings.write("isfirstlogin", false);
        settings.write("Welcome" + AbSysUtil.getVersionCode(RuntimeEnvironment.getApplication()), false);
        main = AppDriver.startMain();
        config = AppDriver.openMenu(main, R.id.menu_settings);
    }

    @Test
    public void textLockSetChangedRemovedAndAskedAtNextStart() throws InterruptedException {
        // No lock is set at the start, so settings show the password_less label.
        assertEquals(main.getString(R.string.password_less), LockSettingsDriver.lockShown(config));
        PassWordProtectionSelectAct_ select = LockSettingsDriver.openLockSettings(main, config);
        select.findViewById(R.id.appsNoPassWord).performClick();
        // Choosing no lock while none is set only shows a toast.
        assertEquals(main.getString(R.string.no_password), ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.relative2).performClick();
        PassWordProtectionTextAct_ text = AppDriver.start(shadowOf(select).getNextStartedActivity());
        // An empty confirmation gives reg_error and a different one gives reg_error_twice; nothing
        // is stored until both fields match.
        enterText(text, "2468", "");
        assertEquals(main.getString(R.string.reg_error), ShadowToast.getTextOfLatestToast());
        enterText(text, "2468", "2469");
        assertEquals(main.getString(R.string.reg_error_twice), ShadowToast.getTextOfLatestToast());
        assertNull(settings.read("saveTextPass", null));
        enterText(text, "2468", "2468");
        assertTrue(text.isFinishing());
        // The stored value is the MD5 of the password, the same form the start-up lock is seeded
        // with.
        assertEquals(AbMd5.MD5("2468"), settings.read("saveTextPass", null));
        assertEquals(main.getString(R.string.password_protection_text), LockSettingsDriver.lockShown(config));

        // changing it first asks for the current password
        config.getView().findViewById(R.id.alcPassWordProtection).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.modifyCName)).setText("1111");
        ask.findViewById(R.id.modifyDetermine).performClick();
        assertEquals(main.getString(R.string.text_password_error), ShadowToast.getTextOfLatestToast());
        // A wrong current password starts no activity, so the lock cannot be changed without
        // knowing it.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) ask.findViewById(R.id.modifyCName)).setText("2468");
        ask.findViewById(R.id.modifyDetermine).performClick();
        select = AppDriver.start(shadowOf(main).getNextStartedActivity());
        select.findViewById(R.id.relative2).performClick();
        // Replaces the password: from here on 1357 opens the lock and 2468 does not.
        enterText(AppDriver.start(shadowOf(select).getNextStartedActivity()), "1357", "1357");

        // startedByNextStart gives the activity that a fresh app start opens; with the lock on,
        // that is WelcomeTextPassAct_.
        WelcomeTextPassAct_ lock = AppDriver.start(AppDriver.startedByNextStart());
        ((EditText) lock.findViewById(R.id.pass)).setText("2468");
        lock.findViewById(R.id.determine).performClick();
        assertFalse(lock.isFinishing());
        ((EditText) lock.findViewById(R.id.pass)).setText("1357");
        lock.findViewById(R.id.determine).performClick();
        // The lock reports success through the result extra, with the value pass.
        assertEquals("pass", shadowOf(lock).getResultIntent().getStringExtra("result"));

        // five wrong passwords start the lock's 30 s count; leaving the lock then stops the count quietly
        List<Throwable> uncaught = new ArrayList<>();
        // Installed before the lock starts, so an exception on its count thread is collected here
        // instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        WelcomeTextPassAct_ locked = AppDriver.start(AppDriver.startedByNextStart());
        for (int i = 0; i < 5; i++) {
            ((EditText) locked.findViewById(R.id.pass)).setText("0000");
            locked.findViewById(R.id.determine).performClick();
        }
        // Back is sent straight to onKeyDown, and the lock ends with the result finish.
        locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("finish", shadowOf(locked).getResultIntent().getStringExtra("result"));
        // Waiting 1.5 s gives the count time to tick after the lock has closed; any exception it
        // throws lands in uncaught.
        Thread.sleep(1500);
        assertEquals(List.of(), uncaught);

        // select is still the screen opened for the change; its no-lock choice now lifts the lock.
        select.findViewById(R.id.appsNoPassWord).performClick();
        assertEquals(main.getString(R.string.gesture_password_password_has_been_lifted), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.read("isEncryption", true));
        assertEquals(main.getString(R.string.password_less), LockSettingsDriver.lockShown(config));
        // With the lock gone, the next start opens MainAct_ directly.
        assertEquals(MainAct_.class.getName(), AppDriver.startedByNextStart().getComponent().getClassName());
    }

    /**
     * Fills in the password and the confirmation, then taps confirm; the caller checks the toast
     * or the finish state afterwards.
     */
    private static void enterText(PassWordProtectionTextAct_ text, String pass, String confirm) {
        ((EditText) text.findViewById(R.id.apptPass)).setText(pass);
        ((EditText) text.findViewById(R.id.apptConfirmPass)).setText(confirm);
        text.findViewById(R.id.apptDetermine).performClick();
    }
}
