/*
 * Drives the app in Robolectric tests the way its host and user would: it starts screens, follows
 * the activities the app asks for, waits for background work, and reads or seeds the app's
 * settings and stored devices. A static list of activity controllers mirrors Android's back stack.
 * start pushes onto it, and settle, which runs inside every idle, removes screens that have
 * finished and resumes the one below. All waiting goes through idle, which sleeps briefly so
 * background threads can post and then runs the main looper. startMain clears the list, so a test
 * calls it before the other screen helpers; openCloudLogin and logIn are built from openMenu,
 * awaitStarted and start.
 */
package com.psv.mobile.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.elladex.ezviewer.controller.activity.WelcomeAct;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.standin.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: drives the app as its host and its user would, through its own screens.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), so the app's singletons start fresh.
 */
public final class AppDriver {

    /** The screens the driver started, the newest last, as Android's back stack holds them. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppDriver() {
    }

    /** The app's settings store, as the app itself opens it. */
    public static SharedXmlUtil settings() {
        return SharedXmlUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the main screen as the splash does; a test that wants the first-run screen skipped sets isfirstlogin first. */
    public static MainAct_ startMain() {
        // Clearing forgets screens of an earlier test in the same class without destroying them,
        // so settle and start see only this test's screens.
        screens.clear();
        // setup takes the activity through create, start and resume, so anything it posts on
        // resume is queued when idle runs.
        ActivityController<MainAct_> main = Robolectric.buildActivity(MainAct_.class).setup();
        screens.add(main);
        idle();
        return main.get();
    }

    /** Runs what the main looper has due, letting background threads hand their results over first. */
    public static void idle() {
        // Each of the five rounds is a 20 ms sleep and then a looper run. The sleeps give
        // background threads time to post their results, and each run handles what arrived, so one
        // idle takes at least about 100 ms of real time.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Settling inside every round means a finished screen is torn down, and the one below
            // resumed, before the next round's posts run.
            settle();
        }
    }

    /** As Android does, a screen that finished is destroyed, and when it was on top the one below it comes back. */
    private static void settle() {
        // Walking from the top down keeps the indexes below i valid after a removal.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing()) {
                screens.remove(i);
                // After the removal, i equals the size only if the finished screen was the top
                // one. For screens [main, login] with login finishing, i is 1 and the list shrinks
                // to one, so login is paused, main is restarted and resumed, and login is stopped
                // and then destroyed. A finished screen lower down is only destroyed.
                if (i == screens.size()) {
                    screen.pause();
                    if (i > 0) {
                        // Restarting and resuming the lower screen before the finished one stops
                        // follows the order Android uses when the top activity goes away.
                        screens.get(i - 1).restart().resume();
                    }
                    screen.stop();
                }
                screen.destroy();
                // Runs what the destroy and the resume posted before the walk goes on to lower
                // screens.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Lets time pass on the main looper, e.g. for delayed posts. */
    public static void idleFor(Duration duration) {
        // The looper's clock moves on first so that posts delayed within the duration come due,
        // and idle then lets background threads answer them.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    /** Waits (up to about 10 s) until the activity asks for another one to start, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent next = null;
        // Each round moves the looper's clock on 4 s and spends about 100 ms of real time in idle;
        // after 50 rounds without a start, null is returned.
        for (int i = 0; i < 50 && next == null; i++) {
            idleFor(Duration.ofSeconds(4));
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // intent is seen only once.
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Starts the activity an intent names, as Android would: the screen below is paused, then stopped with its state saved. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one; a class
            // that cannot be found ends as an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // a screen of an earlier test of the class is not below this one
            screens.removeIf(screen -> screen.get().getApplication() != RuntimeEnvironment.getApplication());
            // The screen on top is paused before the new one is set up, and it is stopped, with
            // its state saved, only afterwards, which is the order Android uses when one activity
            // starts over another.
            ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            if (below != null) {
                // Saving state before stop runs the covered screen's onSaveInstanceState as a
                // device would; the Bundle itself is not kept.
                below.saveInstanceState(new Bundle()).stop();
            }
            screens.add(screen);
            idle();
            @SuppressWarnings("unchecked")
            T activity = (T) screen.get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a drawer item of the main screen (e.g. R.id.menu_devicd_management) and returns the fragment it shows. */
    public static Fragment openMenu(MainAct_ main, int itemId) {
        // Idling after the click lets the fragment change that the click posts take place before
        // the lookup.
        main.findViewById(itemId).performClick();
        idle();
        // Returns whatever fragment now fills content_frame, or null if none does.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits (up to about 10 s) for a condition that background work makes true. */
    public static void await(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each round, so one that is already true returns without
        // idling; at most 100 rounds of about 100 ms each give the limit of roughly 10 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        // Checked once more after the last round, so a condition that became true during it still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Waits (up to about 10 s) until the latest toast shows the activity's string. */
    public static void awaitToast(Activity activity, int text) {
        // getTextOfLatestToast gives null when no toast was shown, and equals then returns false,
        // so the wait goes on.
        await(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What a new start of the app from its launcher opens first (the lock, or the main screen). */
    public static Intent startedByNextStart() {
        // The welcome screen is built outside the screen list, so settle never tears it down, and
        // the intent it asks for is returned without being started.
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        return awaitStarted(welcome);
    }

    /** Opens the cloud login screen from the drawer's Cloud account item, as it is while no account is logged in. */
    public static CloudAccountAct openCloudLogin(MainAct_ main) {
        // With no account logged in, the drawer item makes the main screen ask for the login
        // screen; awaitStarted collects that intent and start opens it on top of main.
        openMenu(main, R.id.menuCloudAccount);
        return start(awaitStarted(main));
    }

    /** Enters a name and password into the cloud login screen and taps its login button. */
    public static void enterLogin(CloudAccountAct login, String name, String password) {
        ((EditText) login.findViewById(R.id.acaUserName)).setText(name);
        ((EditText) login.findViewById(R.id.acaPassWord)).setText(password);
        // The click only begins the login; its outcome comes from background work, which logIn
        // waits out.
        login.findViewById(R.id.acaLogin).performClick();
    }

    /** Logs in to the cloud account from the drawer and waits until the login screen closes. */
    public static void logIn(MainAct_ main, String name, String password) {
        CloudAccountAct login = openCloudLogin(main);
        enterLogin(login, name, password);
        // The login screen finishing is taken as a successful login; if it stays open, await fails
        // after its limit.
        await(login::isFinishing);
    }

    /** The logged-in account's cloud devices, as the app stored them. */
    public static List<DeviceInfoBean> cloudDevices() {
        // The account's devices are looked up by the uid key of the app's settings, read with null
        // as its default.
        return LocalDataModel.getInstance(RuntimeEnvironment.getApplication())
                .getCloudDevices(1, settings().read("uid", null));
    }

    /** A device added on the phone by its address, 127.0.0.1:port with user and password admin; not stored yet. */
    public static DeviceInfoBean localDevice(String name, int port) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setN2(name);
        bean.setsDevIP("127.0.0.1");
        bean.setwDevPort(port);
        bean.setsUserName("admin");
        bean.setsPassword("admin");
        bean.setDeviceId("127.0.0.1:" + port);
        return bean;
    }

    /** Stores a device added on the phone by its address (see localDevice). */
    public static void addLocalDevice(String name, int port) {
        // Saved straight into the app's local store, without going through any screen.
        LocalDataModel.getInstance(RuntimeEnvironment.getApplication()).saveDeviceToDB(localDevice(name, port));
    }

    /** Registers a device on the cloud stand-in, bound to the account, that the cloud gives out at a loopback port. */
    public static CloudServer.Device registerCloudDevice(CloudServer cloud, CloudServer.Account owner, String sn, String name, int port) {
        // The serial is passed as both arguments of registerDevice. Owner, name and address are
        // then set on the record it returns, with the port as text, e.g. 8000 as "8000".
        CloudServer.Device device = cloud.registerDevice(sn, sn);
        device.owner = owner;
        device.n2 = name;
        device.ip = "127.0.0.1";
        device.dp = String.valueOf(port);
        return device;
    }
}
