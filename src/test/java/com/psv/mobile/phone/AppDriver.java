package com.psv.mobile.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.controller.activity.MainAct_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Test support: drives the app as its host and its user would, through its own screens.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), so the app's singletons start fresh.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** The app's settings store, as the app itself opens it. */
    public static SharedXmlUtil settings() {
        return SharedXmlUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the main screen as the splash does; a test that wants the first-run screen skipped sets isfirstlogin first. */
    public static MainAct_ startMain() {
        MainAct_ main = Robolectric.buildActivity(MainAct_.class).setup().get();
        idle();
        return main;
    }

    /** Runs what the main looper has due, letting background threads hand their results over first. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets time pass on the main looper, e.g. for delayed posts. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    /** Waits (up to about 10 s) until the activity asks for another one to start, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            idleFor(Duration.ofSeconds(4));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Starts the activity an intent names, as Android would. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a drawer item of the main screen (e.g. R.id.menu_devicd_management) and returns the fragment it shows. */
    public static Fragment openMenu(MainAct_ main, int itemId) {
        main.findViewById(itemId).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits (up to about 10 s) for a condition that background work makes true. */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
