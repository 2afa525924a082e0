/*
 * Checks the traffic statistics screen against byte counters that the test controls. A Robolectric
 * shadow replaces TrafficStats, so each reopen of the screen from Settings sees whatever the test
 * last set. The active network is switched from the default to Wi-Fi partway through, so growth is
 * booked to mobile first and to Wi-Fi afterwards. The test also covers counters that drop, and
 * clearing the totals through the delete dialog.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J45: the app's data usage is counted per network and cleared from Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataUsageTest.UidCounters.class)
public class DataUsageTest {

    /** The kernel's byte counters of the app's uid, as the test lets them grow. */
    @Implements(TrafficStats.class)
    public static class UidCounters {
        /**
         * This is static because the shadow methods are static. It is reset at the start of the
         * test, since it would otherwise carry its value between tests in the same JVM.
         */
        static long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Transmitted bytes stay fixed at 100, so every change in the total comes from the
            // received count.
            return 100;
        }
    }

    @Test
    public void usageCountedPerNetworkAndCleared() {
        AppDriver.settings().write("isfirstlogin", false);
        UidCounters.received = 1000;
        MainAct_ main = AppDriver.startMain();
        Fragment config = AppDriver.openMenu(main, R.id.menu_settings);
        config.getView().findViewById(R.id.alc_rl_traffic_static).performClick();
        TrafficStatisticsAct_ usage = AppDriver.start(shadowOf(main).getNextStartedActivity());
        // Bytes already counted when the screen is first opened are not charged, so usage starts
        // at zero.
        assertEquals("0.00B", shown(usage, R.id.mobileTodayData));

        UidCounters.received += 1536;
        usage = AppDriver.start(reopen(config, main));
        // 1536 B / 1024 = 1.50KB. It is booked to mobile because the active network has not yet
        // been switched to Wi-Fi.
        assertEquals("1.50KB", shown(usage, R.id.mobileTodayData));
        assertEquals("1.50KB", shown(usage, R.id.mobileMonthData));
        assertEquals("1.50KB", shown(usage, R.id.mobileDataTotal));
        assertEquals("0.00B", shown(usage, R.id.wifiTodayData));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // 3 × 1024 × 1024 B = 3.00MB, booked to Wi-Fi. The earlier mobile total stays at 1.50KB.
        UidCounters.received += 3 * 1024 * 1024;
        usage = AppDriver.start(reopen(config, main));
        assertEquals("3.00MB", shown(usage, R.id.wifiTodayData));
        assertEquals("3.00MB", shown(usage, R.id.wifiDataTotal));
        assertEquals("1.50KB", shown(usage, R.id.mobileDataTotal));

        // counters that fell back (a reboot) count from zero again
        UidCounters.received = 1024 * 1024 - 100;
        // The new total is (1024×1024 − 100) + 100 = 1048576 B. That is below the previous total
        // of 3148364 B, so it counts as 1 MB of fresh use, and 3 MB + 1 MB = 4.00MB.
        usage = AppDriver.start(reopen(config, main));
        assertEquals("4.00MB", shown(usage, R.id.wifiTodayData));

        usage.findViewById(R.id.trafficDelete).performClick();
        // Confirming the delete dialog resets the counts for both networks to zero.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("0.00B", shown(usage, R.id.wifiTodayData));
        assertEquals("0.00B", shown(usage, R.id.mobileDataTotal));
    }

    private static Intent reopen(Fragment config, MainAct_ main) {
        config.getView().findViewById(R.id.alc_rl_traffic_static).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String shown(TrafficStatisticsAct_ usage, int id) {
        return ((TextView) usage.findViewById(id)).getText().toString();
    }
}
