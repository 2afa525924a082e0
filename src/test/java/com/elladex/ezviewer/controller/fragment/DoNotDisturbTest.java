/*
 * Checks the settings screen's do-not-disturb checkbox against the silence time the app hands to
 * JPushInterface and against the "noDisturb" setting. Turning it on must widen the window and keep
 * true. Reopening the screen must show the box checked, and turning it off must restore the
 * start-up window and keep false.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** J38: the settings' do-not-disturb switch hands the quiet hours to the push service and keeps the choice. */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbTest {

    @Test
    public void switchSetsQuietHoursAndKeepsThem() {
        // Written before startMain so the app reads it when it starts.
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        // at start the app hands the push service the short night-time pause only
        assertArrayEquals(new int[]{0, 0, 0, 1}, JPushInterface.getSilenceTime());

        Fragment settings = AppDriver.openMenu(main, R.id.menu_settings);
        CheckBox quiet = (CheckBox) settings.getView().findViewById(R.id.alcDisturbSwitch);
        assertFalse(quiet.isChecked());
        quiet.performClick();
        // The last two values go from 0, 1 to 23, 59 once the box is checked.
        assertArrayEquals(new int[]{0, 0, 23, 59}, JPushInterface.getSilenceTime());
        assertTrue(AppDriver.settings().read("noDisturb", false));

        // Opening the menu again rebuilds the view, so the checked state below comes from the kept
        // setting.
        settings = AppDriver.openMenu(main, R.id.menu_settings);
        quiet = (CheckBox) settings.getView().findViewById(R.id.alcDisturbSwitch);
        assertTrue(quiet.isChecked());
        quiet.performClick();
        assertArrayEquals(new int[]{0, 0, 0, 1}, JPushInterface.getSilenceTime());
        // Read with default true, so a missing key fails just as a kept true would.
        assertFalse(AppDriver.settings().read("noDisturb", true));
    }
}
