/*
 * Checks the double-back exit on the main screen. First the demo device is logged in so there is
 * something to log out of. Two back presses more than 2 s apart each show the "press again" toast
 * and nothing more. A third press soon after the second calls System.exit(0). A SecurityManager
 * traps that call, so the test can check the exit status, that the process was killed, and that
 * the device was logged out.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Process;
import android.view.KeyEvent;

import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** J49: back twice within 2 s on the main screen logs out of every device and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class DoubleBackExitTest {

    /** Stops System.exit from ending the test JVM and keeps the status asked for. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Holds the status passed to System.exit. It stays null if exit is never called.
         */
        Integer status;

        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing here stops the JVM from exiting. The exception travels out of pressBack and
            // is caught by the test.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void secondBackWithinTwoSecondsLogsOutAndExits() throws InterruptedException {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        DeviceInfoBean demo = DeviceManager.deviceList.get(0);
        // the demo device is logged in once the user picks it in the live view
        assertEquals(0, DeviceManager.getInstance().loginDevice(demo, true, false, false));
        // A status of 1 means logged in. The test waits below for it to drop back to 0.
        assertEquals(1, demo.getmLoginStatus());

        pressBack(main);
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        // more than 2 s later (the app reads the wall clock) it is a first press again
        Thread.sleep(2100);
        ShadowToast.reset();
        pressBack(main);
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            pressBack(main);
            fail("the process went on");
        } catch (SecurityException exit) {
            assertEquals(Integer.valueOf(0), trap.status);
        } finally {
            // The manager is removed in finally so that later tests run without it, even if an
            // assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        AppDriver.await(() -> demo.getmLoginStatus() == 0);
        // After logout, the user id is expected to go back to -1.
        assertEquals(-1, demo.getlUserID());
    }

    private static void pressBack(MainAct_ main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
