package com.elladex.ezviewer.controller.activity;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

/** Test support: the app lock's entry on the Settings page. */
final class LockSettingsDriver {

    private LockSettingsDriver() {
    }

    /** The lock the Settings page says is set. */
    static String lockShown(Fragment config) {
        AppDriver.idle();
        return ((TextView) config.getView().findViewById(R.id.alcPassSwitch)).getText().toString();
    }

    /** Opens the lock choice from the Settings page (no lock set yet). */
    static PassWordProtectionSelectAct_ openLockSettings(MainAct_ main, Fragment config) {
        config.getView().findViewById(R.id.alcPassWordProtection).performClick();
        return AppDriver.start(shadowOf(main).getNextStartedActivity());
    }
}
