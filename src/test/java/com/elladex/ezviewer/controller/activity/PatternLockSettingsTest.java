/*
 * Tests the pattern lock through Settings. The lock is first created, with a pattern that is too
 * short and a second drawing that does not match. The test then checks that the next start asks
 * for the pattern and that five wrong patterns lock the view for 30 s. It then changes the
 * pattern, which first requires the current one, and removes it with the no-password choice.
 * Patterns are drawn with synthetic touch events over a 3×3 grid. State is held in the shared
 * settings, chiefly "passType" and "isEncryption".
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elladex.base.mvp.view.gesturespassword.LockPatternView;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J41: the pattern lock is set, changed and removed in Settings, and asked for by the next start. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockSettingsTest {

    private SharedXmlUtil settings;
    private MainAct_ main;
    private Fragment config;

    @Before
    public void setUp() {
        settings = AppDriver.settings();
        settings.write("isfirstlogin", false);
        // The welcome flag's key includes the app's version code, so it is written for the
        // installed version to keep the start from showing the welcome screen.
        settings.write("Welcome" + AbSysUtil.getVersionCode(RuntimeEnvironment.getApplication()), false);
        main = AppDriver.startMain();
        config = AppDriver.openMenu(main, R.id.menu_settings);
    }

    @Test
    public void patternLockSetChangedRemovedAndAskedAtNextStart() {
        PassWordProtectionSelectAct_ select = LockSettingsDriver.openLockSettings(main, config);
        select.findViewById(R.id.relative4).performClick();
        PassWordProtectionGesturesAct create = AppDriver.start(shadowOf(select).getNextStartedActivity());
        LockPatternView createView = create.findViewById(R.id.gesturepwd_create_lockview);
        // Three dots are too short, so the toast is expected. Four dots are accepted below.
        draw(createView, 0, 1, 2);
        assertEquals(main.getString(R.string.password_lenght_erroe), ShadowToast.getTextOfLatestToast());
        draw(createView, 0, 1, 2, 5);
        // The second drawing must match the first. Because it does not, creation starts over and
        // nothing is saved.
        draw(createView, 0, 3, 6, 7);
        assertEquals(main.getString(R.string.gesture_password_differ),
                ((TextView) create.findViewById(R.id.gesturepwd_create_text)).getText().toString());
        assertFalse(settings.read("isEncryption", false));
        draw(createView, 0, 1, 2, 5);
        draw(createView, 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        // A passType of 2 means the pattern lock is set.
        assertEquals(2, settings.read("passType", 0));
        assertEquals(main.getString(R.string.password_protection_gestures), LockSettingsDriver.lockShown(config));
        select.findViewById(R.id.relative2).performClick();
        // Once a pattern is set, choosing another lock type is refused with a toast.
        assertEquals(main.getString(R.string.gesture_password_have_other_pass), ShadowToast.getTextOfLatestToast());

        // the next start asks for the pattern; five wrong ones lock it for 30 s
        UnlockGesturePasswordAct unlock = AppDriver.start(AppDriver.startedByNextStart());
        LockPatternView unlockView = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Each wrong pattern is followed by a 2.1 s idle. After the fifth, the view is disabled.
        for (int i = 0; i < 5; i++) {
            draw(unlockView, 3, 4, 5, 8);
            AppDriver.idleFor(Duration.ofMillis(2100));
        }
        assertFalse(unlockView.isEnabled());
        // The expected text is the countdown string with "%" replaced by 29.
        assertEquals(main.getString(R.string.passwod_angin).replace("%", "29"),
                ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        draw(unlockView, 0, 1, 2, 5);
        // While locked, even the right pattern does not unlock the screen.
        assertFalse(unlock.isFinishing());
        // 31 s is past the 30 s lock, so the view accepts input again.
        AppDriver.idleFor(Duration.ofSeconds(31));
        assertTrue(unlockView.isEnabled());
        draw(unlockView, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertEquals("pass", shadowOf(unlock).getResultIntent().getStringExtra("result"));

        // changing it first asks for the current pattern
        config.getView().findViewById(R.id.alcPassWordProtection).performClick();
        unlock = AppDriver.start(shadowOf(main).getNextStartedActivity());
        draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
        select = AppDriver.start(shadowOf(unlock).getNextStartedActivity());
        select.findViewById(R.id.relative4).performClick();
        create = AppDriver.start(shadowOf(select).getNextStartedActivity());
        draw(create.findViewById(R.id.gesturepwd_create_lockview), 6, 7, 8, 5);
        draw(create.findViewById(R.id.gesturepwd_create_lockview), 6, 7, 8, 5);
        unlock = AppDriver.start(AppDriver.startedByNextStart());
        draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 6, 7, 8, 5);
        assertEquals("pass", shadowOf(unlock).getResultIntent().getStringExtra("result"));

        select.findViewById(R.id.appsNoPassWord).performClick();
        // The no-password choice sets passType to 0, and the next start then goes straight to the
        // main screen.
        assertEquals(0, settings.read("passType", -1));
        assertEquals(MainAct_.class.getName(), AppDriver.startedByNextStart().getComponent().getClassName());
    }

    /** Draws a pattern through the given dots (0 to 8, row by row) with one stroke. */
    private static void draw(LockPatternView view, int... dots) {
        // Each cell is one third of the view in each direction.
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            // The dot number maps to its cell's centre. For dot 5: column 5 % 3 = 2 and row 5 / 3
            // = 1, so x = 2.5 × cellWidth and y = 1.5 × cellHeight.
            x = (dots[i] % 3 + 0.5f) * cellWidth;
            y = (dots[i] / 3 + 0.5f) * cellHeight;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The stroke ends at the last dot. Lifting there ends the pattern without passing through
        // any other cell.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
